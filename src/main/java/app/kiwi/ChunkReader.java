package app.kiwi;

import java.io.Closeable;
import java.io.IOException;

public interface ChunkReader extends Closeable {

    /**
     * Closeable, so implementations can be used in try-with-resources.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    /** Returns the timeout for this source. */
    Timeout getParser();

    /**
     * Redeclared from Closeable with the same contract.
     */
    @Override void close() throws IOException;
    
}
