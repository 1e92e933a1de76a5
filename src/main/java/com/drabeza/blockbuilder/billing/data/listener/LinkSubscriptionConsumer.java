/*
 * Forwards the value an RxJava stream delivers, together with a stored billing manager, billing
 * response, restore response and subscription, to one of two static methods on
 * GooglePlayBillingManagementImpl. The int given to the constructor picks the target: 0 sends a
 * LinkSubscriptionWithAccountResponse to onSubscriptionLinked, and any other value sends a
 * Throwable to onSubscriptionLinkFailed. One instance can therefore serve as a success callback
 * and another as an error callback.
 */
package com.drabeza.blockbuilder.billing.data.listener;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse;

import io.reactivex.functions.Consumer;

public final class LinkSubscriptionConsumer implements Consumer {
    // Selects which callback this instance forwards to
    public final int action;
    public final GooglePlayBillingManagementImpl billingManagement;
    public final GoogleBillingResponse billingResponse;
    public final SubscriptionRestoreResponse restoreResponse;
    public final Subscription subscription;

    public LinkSubscriptionConsumer(GooglePlayBillingManagementImpl googlePlayBillingManagementImpl, GoogleBillingResponse googleBillingResponse, SubscriptionRestoreResponse subscriptionRestoreResponse, Subscription subscription, int i) {
        this.action = i;
        this.billingManagement = googlePlayBillingManagementImpl;
        this.billingResponse = googleBillingResponse;
        this.restoreResponse = subscriptionRestoreResponse;
        this.subscription = subscription;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Each branch casts the received object to the type it expects, so an instance built with
        // 0 that receives a Throwable, or the reverse, throws ClassCastException before the
        // manager is reached.
        switch (this.action) {
            case 0:
                GooglePlayBillingManagementImpl.onSubscriptionLinked(this.billingManagement, this.billingResponse, this.restoreResponse, this.subscription, (LinkSubscriptionWithAccountResponse) obj);
                return;
            default:
                GooglePlayBillingManagementImpl.onSubscriptionLinkFailed(this.billingManagement, this.billingResponse, this.restoreResponse, this.subscription, (Throwable) obj);
                return;
        }
    }
}
