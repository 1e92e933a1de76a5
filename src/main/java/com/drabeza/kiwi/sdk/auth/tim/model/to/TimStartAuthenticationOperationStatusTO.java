package com.drabeza.kiwi.sdk.auth.tim.model.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Status of an operator authentication start as the server names it.
 */
@Keep
public enum TimStartAuthenticationOperationStatusTO {
    SUCCESS,
    INVALID_PARAMETERS,
    MISSING_CONFIGURATION,
    UNKNOWN_ERROR
}
