/*
 * Carries the outcome of a forgotten-password request along with the integration status stored by
 * the parent response class. The request result is final and set once in the constructor. The
 * integration status is read back through the inherited getter, as toString does when it prints
 * both.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class ForgotPasswordResponse extends AuthenticationIntegrationResponse {

    private final ForgotPasswordResultStatus forgotPasswordResultStatus;

    public ForgotPasswordResponse(ForgotPasswordResultStatus forgotPasswordResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.forgotPasswordResultStatus = forgotPasswordResultStatus;
    }

    public ForgotPasswordResultStatus getForgotPasswordResultStatus() {
        return forgotPasswordResultStatus;
    }

    @Override
    public String toString() {
        return "ForgotPasswordResponse{" +
                "forgotPasswordResultStatus=" + forgotPasswordResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
