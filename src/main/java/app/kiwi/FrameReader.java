/*
 * A closeable frame source that reads a connection preface and then reads frames one at a time,
 * passing each one to a Handler2.
 */
package app.kiwi;

import java.io.Closeable;
import java.io.IOException;

public interface FrameReader extends Closeable {
  void readConnectionPreface() throws IOException;
  boolean readFrame(Handler2 handler) throws IOException;

  interface Handler2 {
  }
}
