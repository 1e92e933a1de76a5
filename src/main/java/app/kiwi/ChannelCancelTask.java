/*
 * Cancels one stream on a client connection. It sends a reset for the stream id with
 * ErrorCode2.CANCEL, then removes the stream from the connection's streams while holding the
 * connection's lock. If sending throws IOException, the removal is skipped and the exception is
 * dropped.
 */
package app.kiwi;

import java.io.IOException;
import java.util.List;

class ChannelCancelTask extends BaseRequest {
  
  final ClientConnection connection;
  final int streamId;
  final List pendingCalls;
  
  ChannelCancelTask(ClientConnection connection, String name, Object[] args, int streamId, List pendingCalls, boolean flag) {
    super(name, args);
    this.connection = connection;
    this.streamId = streamId;
    this.pendingCalls = pendingCalls;
  }
  
  @Override
  public void cancel() {
    try {
      this.connection.writer.rstStream(this.streamId, ErrorCode2.CANCEL);
      synchronized (this.connection) {
        this.connection.streams.remove(this.streamId);
      }
    } catch (IOException e) {
    }
  }
}
