/*
 * Mutable holder for a token sign-in outcome, made of a result status and an account profile, with
 * no parent class and no integration status. It is built with the default constructor, so both
 * fields are null until setters or the with methods fill them.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SignInWithTokenResponse {
    private SignInWithTokenResultStatus status;
    private AccountProfile accountProfile;

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public SignInWithTokenResultStatus getStatus() {
        return status;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public void setStatus(SignInWithTokenResultStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SignInWithTokenResponse{" +
                "status=" + status +
                ", accountProfile=" + accountProfile +
                '}';
    }

    /**
     * Each with method sets its field on this same instance and returns it. This allows chains
     * such as new SignInWithTokenResponse().withStatus(s).withAccountProfile(p).
     */
    public SignInWithTokenResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }

    public SignInWithTokenResponse withStatus(SignInWithTokenResultStatus status) {
        this.status = status;
        return this;
    }
}
