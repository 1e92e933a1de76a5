/*
 * Carries a gift-card code and a CompletableEmitter into RxJava callbacks so the redeem result is
 * reported with them. Kind 0 handles a GiftCardCreateSubscriptionResponse with onRedeemSuccess;
 * any other kind handles a Throwable with onRedeemError.
 */
package com.drabeza.blockbuilder.billing.data;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;

import io.reactivex.CompletableEmitter;
import io.reactivex.functions.Consumer;

public final class GiftCardCreateConsumer implements Consumer {
    // Selects the success or the error callback.
    public final int kind;
    public final String giftCardCode;
    /**
     * The emitter of the Completable being driven; both callbacks receive it alongside the code.
     */
    public final CompletableEmitter emitter;
    public final GiftCardBillingManagementImpl management;

    public GiftCardCreateConsumer(GiftCardBillingManagementImpl giftCardBillingManagementImpl, String str, CompletableEmitter completableEmitter, int i) {
        this.kind = i;
        this.management = giftCardBillingManagementImpl;
        this.giftCardCode = str;
        this.emitter = completableEmitter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Use one instance per role, kind 0 for the success value and another kind for the error,
        // because the cast applied to obj depends on kind.
        switch (this.kind) {
            case 0:
                GiftCardBillingManagementImpl.onRedeemSuccess(this.management, this.giftCardCode, this.emitter, (GiftCardCreateSubscriptionResponse) obj);
                return;
            default:
                GiftCardBillingManagementImpl.onRedeemError(this.management, this.giftCardCode, this.emitter, (Throwable) obj);
                return;
        }
    }
}
