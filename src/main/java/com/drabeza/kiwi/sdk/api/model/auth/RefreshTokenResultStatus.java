/*
 * Token refresh outcome; a rejected request is kept apart from an unknown error.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum RefreshTokenResultStatus {
    SERVER_REJECTED_REQUEST,
    SUCCESS,
    UNKNOWN_ERROR,
    NOT_LOGGED_IN
}
