package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Base of the authentication responses: the status of the integration that served the call.
 */
@Keep
public class AuthenticationIntegrationResponse {

    private final AuthenticationIntegrationStatus authenticationIntegrationStatus;

    public AuthenticationIntegrationResponse(AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        this.authenticationIntegrationStatus = authenticationIntegrationStatus;
    }

    public AuthenticationIntegrationStatus getAuthenticationIntegrationStatus() {
        return authenticationIntegrationStatus;
    }
}
