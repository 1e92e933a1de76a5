/*
 * Result of a redeem call, built either by unmarshalling the server's JSON body or locally as an
 * ERROR_UNKNOWN fallback. The status chooses which listener method fires, and the subscription
 * holds the subscription data when the body includes it.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

public class GiftCardCreateSubscriptionResponse {

    private String message;
    /**
     * A null status here would break the switch in redeemGiftCard; handleResponse replaces such
     * parsed responses with an ERROR_UNKNOWN one.
     */
    private GiftCardCreateSubscriptionStatus status;
    private KiwiSubscription subscription;

    public String getMessage() {
        return message;
    }

    public GiftCardCreateSubscriptionStatus getStatus() {
        return status;
    }

    public KiwiSubscription getSubscription() {
        return subscription;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setStatus(final GiftCardCreateSubscriptionStatus status) {
        this.status = status;
    }

    public void setSubscription(final KiwiSubscription subscription) {
        this.subscription = subscription;
    }

    /**
     * The with* methods change this same instance and return it for chaining; they do not make a
     * copy.
     */
    public GiftCardCreateSubscriptionResponse withKiwiSubscription(final KiwiSubscription subscription) {
        this.subscription = subscription;
        return this;
    }

    public GiftCardCreateSubscriptionResponse withMessage(final String message) {
        this.message = message;
        return this;
    }

    public GiftCardCreateSubscriptionResponse withStatus(final GiftCardCreateSubscriptionStatus status) {
        this.status = status;
        return this;
    }
}
