/*
 * Password change outcome; ERROR_NOT_SIGNED_IN sits alongside token, parameter, server and
 * connection failures.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum ChangePasswordStatus {
    SUCCESS,
    SERVER_ERROR_INVALID_TOKEN,
    INVALID_PARAMETERS,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    ERROR_NOT_SIGNED_IN,
    UNKNOWN_ERROR,
    SERVER_ERROR_CONNECTION_FAILURE,
    SERVER_ERROR_PARSING_RESPONSE
}
