/*
 * Forgot-password outcome; CREDENTIAL_NOT_FOUND is kept apart from parameter, server and
 * connection failures.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum ForgotPasswordResultStatus {
    SUCCESS,
    INVALID_PARAMETERS,
    CREDENTIAL_NOT_FOUND,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    UNKNOWN_ERROR,
    SERVER_ERROR_CONNECTION_FAILURE,
    SERVER_ERROR_PARSING_RESPONSE
}
