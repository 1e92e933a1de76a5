/*
 * Holds the result of linking a credential to an account, plus the integration status that the
 * parent response class keeps. Both values arrive through the constructor. The field declared here
 * is final and exposed only through a getter, so this class offers no way to change it afterward.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class LinkAccountCredentialResponse extends AuthenticationIntegrationResponse {

    private final LinkAccountCredentialResultStatus linkAccountCredentialResultStatus;

    public LinkAccountCredentialResponse(LinkAccountCredentialResultStatus linkAccountCredentialResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.linkAccountCredentialResultStatus = linkAccountCredentialResultStatus;
    }

    public LinkAccountCredentialResultStatus getLinkAccountCredentialResultStatus() {
        return linkAccountCredentialResultStatus;
    }

    @Override
    public String toString() {
        // The integration status is read through the inherited getter because the parent class
        // stores it.
        return "LinkAccountCredentialResponse{" +
                "linkAccountCredentialResultStatus=" + linkAccountCredentialResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
