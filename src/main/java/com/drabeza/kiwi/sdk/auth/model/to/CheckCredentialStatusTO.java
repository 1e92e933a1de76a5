package com.drabeza.kiwi.sdk.auth.model.to;

/**
 * Operation status as the server names it.
 */
public enum CheckCredentialStatusTO {
    CREDENTIAL_EXISTS,
    CREDENTIAL_DOES_NOT_EXIST,
    ERROR_INVALID_PARAMETERS,
    UNKNOWN_ERROR
}
