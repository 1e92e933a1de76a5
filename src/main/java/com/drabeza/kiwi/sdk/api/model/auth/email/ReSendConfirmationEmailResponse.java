/*
 * Reports the outcome of resending a confirmation email together with the integration status that
 * lives in the parent response class. The resend result is the constructor's first argument and is
 * kept here, while the integration status goes to the parent. toString prints both.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class ReSendConfirmationEmailResponse extends AuthenticationIntegrationResponse {

    /**
     * Set only by the constructor, and stored as given even when null.
     */
    private ReSendConfirmationEmailResultStatus reSendConfirmationEmailResultStatus;

    public ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus reSendConfirmationEmailResultStatus , AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.reSendConfirmationEmailResultStatus = reSendConfirmationEmailResultStatus;
    }

    public ReSendConfirmationEmailResultStatus getReSendConfirmationEmailResultStatus() {
        return reSendConfirmationEmailResultStatus;
    }

    @Override
    public String toString() {
        return "ReSendConfirmationEmailResponse{" +
                "reSendConfirmationEmailResultStatus=" + reSendConfirmationEmailResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
