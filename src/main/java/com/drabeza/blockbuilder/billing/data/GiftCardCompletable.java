/*
 * Runs one of two gift-card steps when an RxJava Completable is subscribed. Kind 0 calls
 * subscribeAndRedeem; any other kind calls assertGiftCardNotRedeemed. Each call receives the
 * management object, the stored code and the subscriber's emitter.
 */
package com.drabeza.blockbuilder.billing.data;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class GiftCardCompletable implements CompletableOnSubscribe {
    // Selects which gift card operation runs on subscribe.
    public final int kind;
    public final String giftCardCode;
    public final GiftCardBillingManagementImpl management;

    public GiftCardCompletable(GiftCardBillingManagementImpl giftCardBillingManagementImpl, String str, int i) {
        this.kind = i;
        this.management = giftCardBillingManagementImpl;
        this.giftCardCode = str;
    }

    @Override // io.reactivex.CompletableOnSubscribe
    public final void subscribe(CompletableEmitter completableEmitter) {
        // Work starts on each subscription, not at construction, so subscribing again repeats the
        // call.
        switch (this.kind) {
            case 0:
                GiftCardBillingManagementImpl.subscribeAndRedeem(this.management, this.giftCardCode, completableEmitter);
                return;
            default:
                GiftCardBillingManagementImpl.assertGiftCardNotRedeemed(this.management, this.giftCardCode, completableEmitter);
                return;
        }
    }
}
