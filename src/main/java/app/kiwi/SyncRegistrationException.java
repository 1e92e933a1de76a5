package app.kiwi;

/**
 * An item could not be written to the sync buffer.
 */
public class SyncRegistrationException extends Exception {

    public SyncRegistrationException(String message) {
        super(message);
    }
}
