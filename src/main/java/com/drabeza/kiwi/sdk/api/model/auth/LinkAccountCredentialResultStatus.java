package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum LinkAccountCredentialResultStatus {
    SUCCESS,
    ERROR_INVALID_TOKEN,
    SERVER_UNKNOWN_ERROR,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    INVALID_PARAMETERS
}
