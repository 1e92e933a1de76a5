/*
 * SBT profile update outcome; token and parameter errors are listed apart from network,
 * connection, configuration, parsing and server failures.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtUpdateProfileResultStatus {
    ERROR_PARSING_SERVER_RESPONSE,
    ERROR_NETWORK_ERROR,
    UNKNOWN_ERROR,
    SUCCESS,
    ERROR_CONNECTING_TO_SBT,
    ERROR_INVALID_CONFIGURATION,
    ERROR_SERVER_UNKNOWN,
    ERROR_INVALID_TOKEN,
    ERROR_INVALID_PARAMETERS,
    ERROR_SERVER_UNEXPECTED_RESPONSE
}
