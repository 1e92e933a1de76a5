/*
 * Flow outcome; INVALID_RESULT_URI and ERROR_PERFORMING_AUTH sit beside the server configuration,
 * parameter, unexpected-response and unknown errors.
 */
package com.drabeza.kiwi.sdk.api.model.auth.tim;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum TimAuthenticationFlowResultStatus {
    INVALID_RESULT_URI,
    UNKNOWN_ERROR,
    SERVER_UNKNOWN_ERROR,
    ERROR_PERFORMING_AUTH,
    SERVER_ERROR_MISSING_CONFIGURATION,
    SERVER_ERROR_INVALID_PARAMETERS,
    SUCCESS,
    SERVER_ERROR_UNEXPECTED_RESPONSE
}
