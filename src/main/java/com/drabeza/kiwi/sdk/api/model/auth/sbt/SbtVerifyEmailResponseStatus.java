/*
 * SBT email verification outcome: EMAIL_EXISTS or EMAIL_DOES_NOT_EXIST, otherwise one of eight
 * failure values.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtVerifyEmailResponseStatus {
    ERROR_PARSING_SERVER_RESPONSE,
    ERROR_NETWORK_ERROR,
    UNKNOWN_ERROR,
    EMAIL_EXISTS,
    EMAIL_DOES_NOT_EXIST,
    ERROR_INVALID_CONFIGURATION,
    ERROR_CONNECTING_TO_SBT,
    ERROR_SERVER_UNKNOWN,
    ERROR_INVALID_PARAMETERS,
    ERROR_SERVER_UNEXPECTED_RESPONSE
}
