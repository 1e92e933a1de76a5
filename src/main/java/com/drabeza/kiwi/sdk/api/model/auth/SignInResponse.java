/*
 * Describes a sign-in outcome. The sign-in result and the integration status are fixed by the
 * constructor. An account profile and a subscription link result start as null and are filled in
 * later through setters or through the chaining withAccountProfile.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SignInResponse extends AuthenticationIntegrationResponse {

    private final SignInResultStatus signInResultStatus;

    /**
     * Stays null until setLinkSubscriptionWithAccountResultStatus is called, because the
     * constructor does not set it.
     */
    private LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus;
    private AccountProfile accountProfile;

    public SignInResponse(SignInResultStatus signInResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.signInResultStatus = signInResultStatus;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public LinkSubscriptionWithAccountResultStatus getLinkSubscriptionWithAccountResultStatus() {
        return linkSubscriptionWithAccountResultStatus;
    }

    public SignInResultStatus getSignInResultStatus() {
        return signInResultStatus;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public void setLinkSubscriptionWithAccountResultStatus(LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus) {
        this.linkSubscriptionWithAccountResultStatus = linkSubscriptionWithAccountResultStatus;
    }

    @Override
    public String toString() {
        // Unlike the sibling responses, this text leaves out the inherited integration status. It
        // shows only the three fields declared in this class.
        return "SignInResponse{" +
                "signInResultStatus=" + signInResultStatus +
                ", linkSubscriptionWithAccountResultStatus=" + linkSubscriptionWithAccountResultStatus +
                ", accountProfile=" + accountProfile +
                '}';
    }

    /**
     * Changes this same object and returns it so calls can chain. For example, new
     * SignInResponse(s, i).withAccountProfile(p) yields that instance with p set.
     */
    public SignInResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }
}
