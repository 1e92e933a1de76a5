/*
 * Lists the outcomes of creating a subscription from a gift card: two success values, one for
 * invalid parameters, and the rest errors.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum GiftCardCreateSubscriptionStatus {
    ERROR_UNKNOWN,
    SUCCESS,
    SUCCESS_NOT_LINKED,
    INVALID_PARAMETERS,
    ERROR_INVALID_GIFTCARD,
    ERROR_REGISTERING_SUBSCRIPTION_ON_KIWI,
    ERROR_GIFTCARD_NOT_RESERVED,
    ERROR_GIFTCARD_ALREADY_EXPIRED,
    ERROR_GIFTCARD_EXPIRED,
    ERROR_GIFTCARD_ALREADY_REDEEMED
}
