/*
 * Start-request outcome; connection failure and parsing error are listed apart from the SERVER_
 * parameter, configuration, unexpected-response and unknown errors.
 */
package com.drabeza.kiwi.sdk.api.model.auth.tim;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum TimStartAuthenticationStatus {
    ERROR_PARSING_SERVER_RESPONSE,
    ERROR_CONNECTION_FAILURE,
    UNKNOWN_ERROR,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    SERVER_ERROR_INVALID_PARAMETERS,
    SERVER_ERROR_MISSING_CONFIGURATION,
    SUCCESS,
    SERVER_UNKNOWN_ERROR
}
