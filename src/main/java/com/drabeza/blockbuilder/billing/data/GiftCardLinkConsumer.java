/*
 * Forwards the result of a subscription-link call to GiftCardBillingManagementImpl together with a
 * captured CompletableEmitter. Kind 0 passes a LinkSubscriptionWithAccountResponse to
 * onSubscriptionLinkSuccess; any other kind passes a Throwable to onSubscriptionLinkError.
 */
package com.drabeza.blockbuilder.billing.data;

import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;

import io.reactivex.CompletableEmitter;
import io.reactivex.functions.Consumer;

public final class GiftCardLinkConsumer implements Consumer {
    // Selects the success or the error callback.
    public final int kind;
    public final CompletableEmitter emitter;
    public final GiftCardBillingManagementImpl management;

    public GiftCardLinkConsumer(GiftCardBillingManagementImpl management, CompletableEmitter emitter, int kind) {
        this.kind = kind;
        this.management = management;
        this.emitter = emitter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The same emitter reaches both handlers, so the pair can end one Completable on either
        // outcome; kind must match the value type or the cast throws.
        switch (this.kind) {
            case 0:
                GiftCardBillingManagementImpl.onSubscriptionLinkSuccess(this.management, this.emitter, (LinkSubscriptionWithAccountResponse) obj);
                return;
            default:
                GiftCardBillingManagementImpl.onSubscriptionLinkError(this.management, this.emitter, (Throwable) obj);
                return;
        }
    }
}
