package com.drabeza.kiwi.sdk.auth.uol.model.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Status of a UOL authentication start as the server names it.
 */
@Keep
public enum UolStartAuthenticationResultStatusTO {
    SUCCESS,
    INVALID_PARAMETERS,
    MISSING_CONFIGURATION,
    UNKNOWN_ERROR
}
