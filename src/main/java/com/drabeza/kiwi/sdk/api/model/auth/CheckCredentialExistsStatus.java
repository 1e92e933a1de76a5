/*
 * Result of a credential existence check: exists, does not exist, or one of four failures.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum CheckCredentialExistsStatus {
    CREDENTIAL_EXISTS,
    CREDENTIAL_DOES_NOT_EXIST,
    INVALID_PARAMETERS,
    SERVER_ERROR_UNKNOWN,
    NETWORK_ERROR,
    UNKNOWN_ERROR
}
