/*
 * Outcome of linking a credential. Two conflicts are kept apart: the credential is already in use,
 * or the account already holds one for that platform.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum LinkAccountCredentialResultStatus {
    SUCCESS,
    ERROR_INVALID_TOKEN,
    SERVER_UNKNOWN_ERROR,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    INVALID_PARAMETERS,
    SERVER_ERROR_CONNECTION_FAILURE,
    ERROR_CREDENTIAL_ALREADY_USED,
    ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM,
    SERVER_ERROR_PARSING_RESPONSE
}
