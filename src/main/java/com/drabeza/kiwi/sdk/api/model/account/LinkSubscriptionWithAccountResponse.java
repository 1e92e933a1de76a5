/*
 * Carries the outcome of linking a subscription with an account, together with the integration
 * status held by the parent response class. The constructor hands the integration status to the
 * parent and keeps the link result here, and toString reports both.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class LinkSubscriptionWithAccountResponse extends AuthenticationIntegrationResponse {

    /**
     * Assigned only in the constructor, and nothing in this class changes it afterward. A null
     * argument is stored as given.
     */
    private LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus;

    public LinkSubscriptionWithAccountResponse(LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.linkSubscriptionWithAccountResultStatus = linkSubscriptionWithAccountResultStatus;
    }

    public LinkSubscriptionWithAccountResultStatus getLinkSubscriptionWithAccountResultStatus() {
        return linkSubscriptionWithAccountResultStatus;
    }

    @Override
    public String toString() {
        return "LinkSubscriptionWithAccountResponse{" +
                "linkSubscriptionWithAccountResultStatus=" + linkSubscriptionWithAccountResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
