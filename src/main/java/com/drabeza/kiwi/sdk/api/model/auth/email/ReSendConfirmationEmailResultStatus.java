package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum ReSendConfirmationEmailResultStatus {
    SUCCESS,
    UNKNOWN_ERROR,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    INVALID_PARAMETERS
}
