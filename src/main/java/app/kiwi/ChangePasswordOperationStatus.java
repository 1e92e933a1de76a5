package app.kiwi;

/**
 * Operation status as the server names it.
 */
public enum ChangePasswordOperationStatus {
    SUCCESS,
    ERROR_INVALID_TOKEN,
    ERROR_MISSING_NEW_PASSWORD
}
