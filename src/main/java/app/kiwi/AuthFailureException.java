/*
 * A checked exception type with no members of its own.
 */
package app.kiwi;

public class AuthFailureException extends Exception {
}
