/*
 * Bundles the outcome of a password change with the integration status kept in the parent response
 * class. The constructor splits its two arguments between this class and the parent. The class
 * offers no setter, so the change status stays as given even though its field is not final.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class ChangePasswordResponse extends AuthenticationIntegrationResponse {

    private ChangePasswordStatus changePasswordStatus;

    public ChangePasswordResponse(ChangePasswordStatus changePasswordStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.changePasswordStatus = changePasswordStatus;
    }

    public ChangePasswordStatus getChangePasswordStatus() {
        return changePasswordStatus;
    }

    @Override
    public String toString() {
        return "ChangePasswordResponse{" +
                "changePasswordStatus=" + changePasswordStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
