/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package app.kiwi;

public class SdkException extends Exception {
}
