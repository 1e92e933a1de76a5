/*
 * Holds the result of sending a pincode together with the integration status kept in the parent
 * response class. The constructor hands the integration status to the parent and stores the send
 * status here, which has a getter but no setter. toString prints both, with null shown as text.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SendPincodeResponse extends AuthenticationIntegrationResponse {

    private SendPincodeStatus sendPincodeStatus;

    public SendPincodeResponse(SendPincodeStatus sendPincodeStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.sendPincodeStatus = sendPincodeStatus;
    }

    public SendPincodeStatus getSendPincodeStatus() {
        return sendPincodeStatus;
    }

    @Override
    public String toString() {
        return "SendPincodeResponse{" +
                "sendPincodeStatus=" + sendPincodeStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
