/*
 * Passes the value an RxJava stream delivers, with a stored SubscriptionOperationListener and
 * BillingSubscribeResponse, to a static method on SubscriptionOperationListener. Action 0 forwards
 * a LinkSubscriptionWithAccountResponse to onLinkSuccess, and any other action forwards a
 * Throwable to onLinkError.
 */
package com.drabeza.blockbuilder.billing.data.listener;

import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;

import io.reactivex.functions.Consumer;

public final class SubscribeResponseConsumer implements Consumer {
    // Selects which callback this instance forwards to
    public final int action;
    public final SubscriptionOperationListener listener;
    public final BillingSubscribeResponse subscribeResponse;

    public SubscribeResponseConsumer(SubscriptionOperationListener subscriptionOperationListener, BillingSubscribeResponse billingSubscribeResponse, int i) {
        this.action = i;
        this.listener = subscriptionOperationListener;
        this.subscribeResponse = billingSubscribeResponse;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast follows the branch, so a value of the wrong type fails with ClassCastException
        // before the listener is called.
        switch (this.action) {
            case 0:
                SubscriptionOperationListener.onLinkSuccess(this.listener, this.subscribeResponse, (LinkSubscriptionWithAccountResponse) obj);
                return;
            default:
                SubscriptionOperationListener.onLinkError(this.listener, this.subscribeResponse, (Throwable) obj);
                return;
        }
    }
}
