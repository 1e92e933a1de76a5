/*
 * Outcome of an account context update: SUCCESS, invalid token, response or connection failures,
 * unknown error, or invalid parameters.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum UpdateAccountContextResultStatus {
    SUCCESS,
    SERVER_ERROR_INVALID_TOKEN,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    SERVER_ERROR_PARSING_RESPONSE,
    SERVER_ERROR_CONNECTION_FAILURE,
    UNKNOWN_ERROR,
    ERROR_INVALID_PARAMETERS
}
