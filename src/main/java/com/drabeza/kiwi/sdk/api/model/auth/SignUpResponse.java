/*
 * Holds the result of a sign-up attempt, next to the integration status that the constructor
 * passes to the parent response class. The sign-up result is final and has only a getter. toString
 * reports both values and prints null as text where one is absent.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SignUpResponse extends AuthenticationIntegrationResponse {

    private final SignUpResultStatus signUpResultStatus;

    public SignUpResponse(SignUpResultStatus signUpResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.signUpResultStatus = signUpResultStatus;
    }

    public SignUpResultStatus getSignUpResultStatus() {
        return signUpResultStatus;
    }

    @Override
    public String toString() {
        return "SignUpResponse{" +
                "signUpResultStatus=" + signUpResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
