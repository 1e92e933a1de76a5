/*
 * Pairs the pincode check status with the integration status held by
 * AuthenticationIntegrationResponse. Both are final and are set only through the constructor.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Result of checking a pincode sent to an msisdn.
 */
@Keep
public class ValidatePincodeResponse extends AuthenticationIntegrationResponse {

    private final ValidatePincodeStatus validatePincodeStatus;

    public ValidatePincodeResponse(ValidatePincodeStatus validatePincodeStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.validatePincodeStatus = validatePincodeStatus;
    }

    public ValidatePincodeStatus getValidatePincodeStatus() {
        return validatePincodeStatus;
    }

    @Override
    public String toString() {
        // Prints the pincode status by name, and a null integration status prints as null, e.g.
        // ValidatePincodeResponse{validatePincodeStatus=INVALID_PINCODE,
        // authenticationIntegrationStatus=null}.
        return "ValidatePincodeResponse{validatePincodeStatus=" + validatePincodeStatus
                + ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() + '}';
    }
}
