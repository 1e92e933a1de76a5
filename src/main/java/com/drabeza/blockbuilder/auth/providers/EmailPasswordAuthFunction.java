/*
 * Maps an upstream sign-up or sign-in response through EmailPasswordAuthImpl as an RxJava
 * Function, so one class serves both flows, with kind selecting the static method.
 */
package com.drabeza.blockbuilder.auth.providers;

import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;

import io.reactivex.functions.Function;

public final class EmailPasswordAuthFunction implements Function {
    // Selects which response mapping is applied.
    public final int kind;
    public final EmailPasswordAuthImpl auth;

    public EmailPasswordAuthFunction(EmailPasswordAuthImpl auth, int kind) {
        this.kind = kind;
        this.auth = auth;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Kind 0 needs a SignUpResponse; any other kind casts the value to SignInResponse.
        switch (this.kind) {
            case 0:
                return EmailPasswordAuthImpl.signUpResponseToCompletable(this.auth, (SignUpResponse) obj);
            default:
                return EmailPasswordAuthImpl.signInResponseToCompletable(this.auth, (SignInResponse) obj);
        }
    }
}
