/*
 * Routes an RxJava callback value to AuthModuleImpl. Kind 0 passes an AccountProfile to
 * storeAccountProfile; any other kind passes a Throwable to clearAccountProfile. One class can
 * therefore serve as both the success and the error consumer of one stream.
 */
package com.drabeza.blockbuilder.auth;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;

import io.reactivex.functions.Consumer;

public final class AuthResultConsumer implements Consumer {
    // Selects which AuthModuleImpl callback handles the value.
    public final int kind;
    public final AuthModuleImpl module;

    public AuthResultConsumer(AuthModuleImpl module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AuthModuleImpl.storeAccountProfile(this.module, (AccountProfile) obj);
                return;
            default:
                AuthModuleImpl.clearAccountProfile(this.module, (Throwable) obj);
                return;
        }
    }
}
