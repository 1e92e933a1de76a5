/*
 * Holds what the server did with a subscription, as an OperationStatus such as REGISTERED or
 * RESTORED, together with the Subscription concerned. It is a plain getter/setter bean with no
 * checks, so either field may be null.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Server answer to registering or restoring a subscription.
 */
@Keep
@KeepClassMemberNames
public class RegisterSubscriptionResponse {

    private OperationStatus operationStatus;
    private Subscription subscription;

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        // The subscription part comes from Subscription's own toString, and a null subscription
        // prints as null.
        return "RegisterSubscriptionResponse{operationStatus=" + operationStatus + ", subscription=" + subscription + '}';
    }
}
