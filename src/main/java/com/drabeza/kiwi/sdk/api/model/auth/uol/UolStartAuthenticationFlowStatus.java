/*
 * Result kinds for asking the server to start a UOL flow; unlike the flow's final result, this set
 * includes parse and connection failures.
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum UolStartAuthenticationFlowStatus {
    SUCCESS,
    SERVER_ERROR_INVALID_PARAMETERS,
    SERVER_ERROR_MISSING_CONFIGURATION,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    SERVER_UNKNOWN_ERROR,
    ERROR_PARSING_SERVER_RESPONSE,
    ERROR_CONNECTION_FAILURE,
    UNKNOWN_ERROR
}
