package app.kiwi;

/**
 * The sync buffer holds nothing to send.
 */
public class NoSyncBufferItemsException extends Exception {

    public NoSyncBufferItemsException() {
        super();
    }
}
