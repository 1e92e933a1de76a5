/*
 * Starts one of two pincode operations when an RxJava Single is subscribed, passing the stored
 * target, msisdn, argument and the SingleEmitter to a static method. The
 * RestoreSubscriptionRepository constructor sets kind 1 and stores a String. The
 * SbsBillingManagementImpl constructor sets kind 0 and stores a BillingConfigurationSku.
 */
package com.drabeza.blockbuilder.billing.data;

import app.subscription.RestoreSubscriptionRepository;

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SbsSingleSubscriber implements SingleOnSubscribe {
    // Set by the constructor used; selects the operation run on subscribe.
    public final int kind;
    public final Object target;
    public final Object argument;
    /**
     * Held as a primitive long, so it cannot be null.
     */
    public final long msisdn;

    public SbsSingleSubscriber(RestoreSubscriptionRepository restoreSubscriptionRepository, long j, String str) {
        this.kind = 1;
        this.target = restoreSubscriptionRepository;
        this.msisdn = j;
        this.argument = str;
    }

    public SbsSingleSubscriber(SbsBillingManagementImpl sbsBillingManagementImpl, long j, BillingConfigurationSku billingConfigurationSku) {
        this.kind = 0;
        this.target = sbsBillingManagementImpl;
        this.msisdn = j;
        this.argument = billingConfigurationSku;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public final void subscribe(SingleEmitter singleEmitter) {
        // Kind 0 runs the pincode request with the SKU; default restores with the stored String,
        // and so covers kind 1.
        switch (this.kind) {
            case 0:
                SbsBillingManagementImpl.runRequestPincode((SbsBillingManagementImpl) this.target, this.msisdn, (BillingConfigurationSku) this.argument, singleEmitter);
                return;
            default:
                RestoreSubscriptionRepository.restoreWithPincodeEmit((RestoreSubscriptionRepository) this.target, this.msisdn, (String) this.argument, singleEmitter);
                return;
        }
    }
}
