/*
 * Adapts four AuthModuleImpl static mappings to an RxJava Function; the kind given by the caller
 * chooses which one receives the module and the upstream value.
 */
package com.drabeza.blockbuilder.auth;

import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;

import io.reactivex.functions.Function;

public final class AuthResultFunction implements Function {
    // Selects which AuthModuleImpl mapping is applied.
    public final int kind;
    public final AuthModuleImpl module;

    public AuthResultFunction(AuthModuleImpl module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Kinds 0 to 2 expect a Boolean, a Throwable and an AuthPlatform; any other kind,
        // including negatives, takes a LinkAccountCredentialResponse.
        switch (this.kind) {
            case 0:
                return AuthModuleImpl.logoutIfLoggedIn(this.module, (Boolean) obj);
            case 1:
                return AuthModuleImpl.fallbackToLocalAccountProfile(this.module, (Throwable) obj);
            case 2:
                return AuthModuleImpl.logoutByPlatform(this.module, (AuthPlatform) obj);
            default:
                return AuthModuleImpl.handleLinkResponse(this.module, (LinkAccountCredentialResponse) obj);
        }
    }
}
