/*
 * Magic-token sign-in outcome: success, parsing error, network error, or unknown error.
 */
package com.drabeza.kiwi.sdk.api.model.auth.magictoken;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum MagicTokenSignInResultStatus {
    ERROR_PARSING_SERVER_RESPONSE,
    SUCCESS,
    ERROR_NETWORK_ERROR,
    UNKNOWN_ERROR
}
