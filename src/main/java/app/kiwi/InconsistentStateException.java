package app.kiwi;

/**
 * The server's answer contradicts what the SDK expects.
 */
public class InconsistentStateException extends Exception {

    public InconsistentStateException(String message) {
        super(message);
    }
}
