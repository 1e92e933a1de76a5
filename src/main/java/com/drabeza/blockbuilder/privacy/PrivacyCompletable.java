/*
 * On each subscription, passes the stored String and the subscriber's emitter to
 * PrivacyModuleImpl: action 0 calls saveConsent, and any other value calls revokeConsent.
 */
package com.drabeza.blockbuilder.privacy;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class PrivacyCompletable implements CompletableOnSubscribe {
    // Selects which operation this instance forwards to
    public final int action;
    public final PrivacyModuleImpl module;
    public final String value;

    public PrivacyCompletable(PrivacyModuleImpl privacyModuleImpl, String str, int i) {
        this.action = i;
        this.module = privacyModuleImpl;
        this.value = str;
    }

    @Override // io.reactivex.CompletableOnSubscribe
    public final void subscribe(CompletableEmitter completableEmitter) {
        // Completion or failure must be signalled by the called method through the emitter;
        // nothing here calls onComplete or onError, and the call repeats for every subscription.
        switch (this.action) {
            case 0:
                PrivacyModuleImpl.saveConsent(this.module, this.value, completableEmitter);
                return;
            default:
                PrivacyModuleImpl.revokeConsent(this.module, this.value, completableEmitter);
                return;
        }
    }
}
