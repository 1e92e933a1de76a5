/*
 * Pairs the result of an account context update with the integration status kept by the parent
 * response class. The integration status goes to the parent constructor and the update result
 * stays here. toString prints both, reading the parent's value through its getter.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class UpdateAccountContextResponse extends AuthenticationIntegrationResponse {

    private UpdateAccountContextResultStatus updateAccountContextResultStatus;

    public UpdateAccountContextResponse(UpdateAccountContextResultStatus updateAccountContextResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.updateAccountContextResultStatus = updateAccountContextResultStatus;
    }

    public UpdateAccountContextResultStatus getUpdateAccountContextResultStatus() {
        return updateAccountContextResultStatus;
    }

    @Override
    public String toString() {
        // Null fields are not rejected; string concatenation prints them as the text null.
        return "UpdateAccountContextResponse{" +
                "updateAccountContextResultStatus=" + updateAccountContextResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
