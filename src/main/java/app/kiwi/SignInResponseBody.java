/*
 * Holds the server's answer to a sign-in: the sign-in status, the account profile, and the result
 * of linking subscriptions, on top of the fields IntegrationStatusHolder adds.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Server answer to a sign-in.
 */
@KeepGettersSetters
public class SignInResponseBody extends IntegrationStatusHolder {

    /**
     * Result of the sign-in itself.
     */
    private HttpAuthStatus signInOperationStatus;

    /**
     * Profile of the account that signed in.
     */
    private AccountProfile accountProfile;

    /**
     * Result of the subscription linking done with this sign-in; the name says operation status,
     * but the type is SubscriptionLinkResult.
     */
    private SubscriptionLinkResult linkSubscriptionOperationStatus;

    public HttpAuthStatus getSignInOperationStatus() {
        return signInOperationStatus;
    }

    public void setSignInOperationStatus(HttpAuthStatus signInOperationStatus) {
        this.signInOperationStatus = signInOperationStatus;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public SubscriptionLinkResult getLinkSubscriptionOperationStatus() {
        return linkSubscriptionOperationStatus;
    }

    public void setLinkSubscriptionOperationStatus(SubscriptionLinkResult linkSubscriptionOperationStatus) {
        this.linkSubscriptionOperationStatus = linkSubscriptionOperationStatus;
    }
}
