/*
 * Checked exception that carries only a message string.
 */
package app.kiwi;

public class KiwiException extends Exception {
    public KiwiException(String str) {
        super(str);
    }
}
