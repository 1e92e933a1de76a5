package app.kiwi;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A one-shot stream from a server to its client. The body must be closed to release its
 * resources.
 */
public abstract class ResponseBody2 implements Closeable {

  public abstract MediaType contentType();

  /**
   * Returns the number of bytes in the body, or -1 if the content length is unknown.
   */
  public abstract long contentLength();

  /**
   * Buffers the whole body in memory. The source is closed even when reading fails.
   */
  public final String string() throws IOException {
    long contentLength = contentLength();
    // A byte array cannot exceed Integer.MAX_VALUE, so larger declared lengths are refused before
    // reading. An unknown length of -1 passes.
    if (contentLength > (long)Integer.MAX_VALUE) {
      throw new IOException("Cannot buffer entire body for content length: " + contentLength);
    }

    BinaryInput source = source();
    byte[] bytes;
    try {
      bytes = source.readAllBytes();
    } finally {
      BufferChecks.closeQuietly(source);
    }
    // A mismatch is checked only when the length is known.
    if (contentLength != -1 && contentLength != bytes.length) {
      throw new IOException("Content-Length and stream length disagree");
    }

    MediaType contentType = contentType();
    // UTF-8 is the fallback when the body has no content type.
    Charset charset = contentType != null ? contentType.charset(BufferChecks.UTF_8) : BufferChecks.UTF_8;
    return new String(bytes, charset.name());
  }

  public abstract BinaryInput source();

  @Override
  public void close() {
    BufferChecks.closeQuietly(source());
  }
}
