/*
 * Two operation outcomes, declared with the integer codes 0 and 1.
 */
package app.kiwi;

public enum OperationStatus2 {
    SUCCESS(Integer.valueOf(0)),
    ERROR_INVALID_TOKEN(Integer.valueOf(1));

    private OperationStatus2(Integer code) {
    }
}
