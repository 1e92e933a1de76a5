package app.kiwi;

/**
 * Operation status as the server names it.
 */
public enum ResendEmailOperationStatus {
    SUCCESS,
    ERROR_MISSING_EMAIL,
    ERROR_CREDENTIAL_NOT_FOUND,
    ERROR_CREDENTIAL_ALREADY_VALIDATED,
    ERROR_UNKNOWN
}
