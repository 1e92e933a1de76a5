/*
 * Checked exception with no members, so it carries no message.
 */
package app.kiwi;

public class NoConnectionException extends Exception {
}
