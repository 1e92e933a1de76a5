/*
 * Checked exception carrying just a message, used when a result URI cannot be parsed.
 */
package app.kiwi;

public class InvalidResultException extends Exception {

	public InvalidResultException(String detailMessage) {
		super(detailMessage);
	}
}
