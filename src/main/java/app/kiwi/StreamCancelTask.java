/*
 * When run, cancels one stream of a client connection. It skips that request's pending data in the
 * buffer, sends a reset with the CANCEL code, and then removes the stream from the connection's
 * stream table.
 */
package app.kiwi;

import java.io.IOException;

class StreamCancelTask extends BaseRequest {
    final int streamId;
    final Buffer session;
    final int requestId;
    final ClientConnection client;

    StreamCancelTask(final ClientConnection connection, final String msg, final Object[] args, final int id, final Buffer requests, final int requestId, final boolean discard) {
        super(msg, args);
        this.client = connection;
        this.streamId = id;
        this.session = requests;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        try {
            // Drop the pending data, then tell the peer the stream is cancelled
            this.session.skip(this.requestId);
            this.client.writer.resetStream(this.streamId, ErrorCode2.CANCEL);
            // Removal takes the client's lock and happens only after the reset is written. If skip
            // or resetStream throws an IOException, run ends quietly and the stream stays in the
            // table.
            synchronized (this.client) {
                this.client.streams.remove(this.streamId);
            }
        } catch (IOException e) {}
    }
}
