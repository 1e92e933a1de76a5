package app.kiwi;

/**
 * Request entity class, that can be removed from its owner after its creation.
 */
class RemovableRequest extends BaseRequest {

    final ClientConnection owner;

    final int requestId;

    RemovableRequest(ClientConnection owner, String path, Object[] arguments, int requestId, ErrorCode2 additionalInfo) {
        super(path, arguments);

        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void removeFromQueue() {
        // Locks the owner so the removal cannot interleave with other code synchronized on the
        // same connection.
        synchronized (owner) {
           owner.pendingRequests.remove(requestId);
        }
    }

}
