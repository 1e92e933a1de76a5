/*
 * Token sign-in outcomes, with a separate success value for being already logged in to the token.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SignInWithTokenResultStatus {
    SUCCESS,
    SUCCESS_ALREADY_LOGGED_TO_TOKEN,
    UNKNOWN_ERROR,
    INVALID_TOKEN,
    NETWORK_UNAVAILABLE,
    SERVER_ERROR
}
