/*
 * Mutable result of a magic-token sign-in, made of a status, an account profile and a free-text
 * status message, with no parent class. The default constructor leaves all three null. They are
 * filled either by setters or by with methods that set the field on this instance and return it
 * for chaining.
 */
package com.drabeza.kiwi.sdk.api.model.auth.magictoken;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class MagicTokenSignInResponse {
    private MagicTokenSignInResultStatus status;
    private AccountProfile accountProfile;
    private String statusMessage;

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public MagicTokenSignInResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public void setStatus(MagicTokenSignInResultStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // Only the message is wrapped in single quotes, so a null message shows as 'null'. The
        // status and profile appear unquoted.
        return "MagicTokenSignInResponse{" +
                "status=" + status +
                ", accountProfile=" + accountProfile +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }

    public MagicTokenSignInResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }

    public MagicTokenSignInResponse withStatus(MagicTokenSignInResultStatus status) {
        this.status = status;
        return this;
    }

    public MagicTokenSignInResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }
}
