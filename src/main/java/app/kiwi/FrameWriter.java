/*
 * A closeable writer for a framed connection. It writes the connection preface, settings and their
 * acknowledgement, data and header frames, pings, stream resets, go-away frames and window
 * updates. flush pushes the written frames out, and maxDataLength reports a length limit for data.
 */
package app.kiwi;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameWriter extends Closeable {
  void connectionPreface() throws IOException;
  void ackSettings(FlagBitSet peerSettings) throws IOException;
  void flush() throws IOException;
  void synReset(int streamId, ErrorCode2 errorCode) throws IOException;
  void data(boolean outFinished, int streamId, Buffer source, int byteCount) throws IOException;
  void settings(FlagBitSet okHttpSettings) throws IOException;
  void ping(boolean reply, int payload1, int payload2) throws IOException;
  void goAway(int lastGoodStreamId, ErrorCode2 errorCode, byte[] debugData) throws IOException;
  void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;
  void headers(boolean outFinished, boolean inFinished, int streamId, int arg3, List<HeaderEntry> headerBlock) throws IOException;
  int maxDataLength();
}
