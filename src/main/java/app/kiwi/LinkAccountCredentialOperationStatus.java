package app.kiwi;

/**
 * Operation status as the server names it.
 */
public enum LinkAccountCredentialOperationStatus {
    SUCCESS,
    ERROR_INVALID_TOKEN,
    ERROR_CREDENTIAL_ALREADY_USED,
    ERROR_INVALID_CREDENTIAL,
    ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM
}
