/*
 * Hands the subscriber's emitter to one of three PrivacyModuleImpl loaders: action 0 calls
 * loadConsentStatus, 1 calls loadUserInfo, and any other value calls loadPrivacyPolicy.
 */
package com.drabeza.blockbuilder.privacy;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PrivacySingle implements SingleOnSubscribe {
    // Selects which operation this instance forwards to
    public final int action;
    public final PrivacyModuleImpl module;

    public PrivacySingle(PrivacyModuleImpl privacyModuleImpl, int i) {
        this.action = i;
        this.module = privacyModuleImpl;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public final void subscribe(SingleEmitter singleEmitter) {
        // The chosen loader owns the emitter and must deliver a single success or error, as the
        // Single contract requires; this class emits nothing itself.
        switch (this.action) {
            case 0:
                PrivacyModuleImpl.loadConsentStatus(this.module, singleEmitter);
                return;
            case 1:
                PrivacyModuleImpl.loadUserInfo(this.module, singleEmitter);
                return;
            default:
                PrivacyModuleImpl.loadPrivacyPolicy(this.module, singleEmitter);
                return;
        }
    }
}
