package app.kiwi;

/**
 * A sync buffer item whose type names no handler that can be built.
 */
public class InvalidSyncBufferItemException extends Exception {

    private final SyncBufferItem item;

    public InvalidSyncBufferItemException(SyncBufferItem item) {
        super("Invalid sync buffer item: " + item);
        this.item = item;
    }

    public SyncBufferItem getItem() {
        return item;
    }
}
