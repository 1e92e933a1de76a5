/*
 * Wraps a ChunkReader so each read and close runs between timeout.enter and timeout.exit, so a
 * call that outlives the timeout fails with the timeout's exception.
 */
package app.kiwi;

import java.io.IOException;

class TimeoutSource implements ChunkReader {
  final ChunkReader source;
  final DeadlineTimeout timeout;

  TimeoutSource(DeadlineTimeout timeout, ChunkReader source) {
    this.timeout = timeout;
    this.source = source;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    boolean throwOnTimeout = false;
    timeout.enter();
    try {
      long result = source.read(sink, byteCount);
      // Set only on success, so exit throws for an elapsed timeout only when no other exception is
      // leaving.
      throwOnTimeout = true;
      return result;
    } catch (IOException e) {
      // If the timeout already fired, the IOException becomes its cause; exit then finds nothing
      // queued and adds nothing.
      throw timeout.removeFromQueue() ? timeout.newTimeoutException(e) : e;
    } finally {
      timeout.exit(throwOnTimeout);
    }
  }

  @Override public void close() throws IOException {
    boolean throwOnTimeout = false;
    timeout.enter();
    try {
      source.close();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw timeout.removeFromQueue() ? timeout.newTimeoutException(e) : e;
    } finally {
      timeout.exit(throwOnTimeout);
    }
  }

  @Override public Timeout getParser() {
    return timeout;
  }

  @Override public String toString() {
    return "AsyncTimeout.source(" + source + ")";
  }
}
