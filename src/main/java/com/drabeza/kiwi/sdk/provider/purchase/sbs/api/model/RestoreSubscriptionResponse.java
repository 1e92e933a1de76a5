/*
 * Adds a Subscription to the status and message inherited from BaseSbsResponse. The self-typed
 * parameter lets the inherited withStatus and withMessage return this type, which SubscriptionImpl
 * relies on when it builds fallback responses.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Answer to a carrier-billing call: its status and the subscription concerned.
 */
@Keep
@KeepClassMemberNames
public class RestoreSubscriptionResponse extends BaseSbsResponse<RestoreSubscriptionResponse> {

    private Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        // Reads the inherited status and message fields directly, and a null subscription prints
        // as null.
        return "RestoreSubscriptionResponse{status=" + status + ", message='" + message + "', subscription=" + subscription + '}';
    }
}
