/*
 * Sign-up result values, each given a numeric code that the constructor does not store.
 */
package app.kiwi;

public enum SignUpOperationStatus
{
    SUCCESS(0),

    ERROR_INVALID_CREDENTIAL(1),

    ERROR_CREDENTIAL_ALREADY_EXISTS(2),

    ERROR_UNKNOWN(3);

    private SignUpOperationStatus(Integer code)
    {
    }
}
