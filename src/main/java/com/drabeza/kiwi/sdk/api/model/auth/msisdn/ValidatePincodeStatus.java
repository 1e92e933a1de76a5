/*
 * Pincode check outcome: valid, invalid, or one of four failure kinds.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum ValidatePincodeStatus {
    VALID_PINCODE,
    INVALID_PINCODE,
    SERVER_ERROR_CONNECTION_FAILURE,
    SERVER_ERROR_PARSING_RESPONSE,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    UNKNOWN_ERROR
}
