package app.kiwi;

/**
 * Operation status as the server names it.
 */
public enum ForgotPasswordOperationStatus {
    REQUEST_ACCEPTED,
    ERROR_MISSING_EMAIL,
    CREDENTIAL_NOT_FOUND
}
