/*
 * Wraps a DataSink with an in-memory Buffer. Each write method appends to the buffer, then calls
 * emitCompleteSegments. That call passes the sink every buffered byte except those in a partly
 * filled, owned tail segment, so small writes build up before reaching the sink. flush passes
 * everything and then flushes the sink. close passes what remains, closes the sink and sets
 * closed, after which writes and flush throw IllegalStateException. The buffer is state shared by
 * every write path and by the sink's write call.
 */
package app.kiwi;

import java.io.IOException;

final class BufferedOutputSink implements BufferedSink {
    
    /**
     * Set by close even when writing the remaining bytes or closing the sink fails; once true,
     * close returns at once and the guarded methods throw.
     */
    private boolean closed;
    
    public final Buffer buffer;
    
    public final DataSink sink;
    
    public BufferedOutputSink(DataSink sink) {
        this.buffer = new Buffer();
        this.sink = sink;
    }
    
    @Override
    public BufferedSink writeByte(int i)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.writeByte(i);
        return emitCompleteSegments();
    }
    
    @Override
    public BufferedSink emitCompleteSegments()
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        // Starts from the total buffered size and subtracts the unread bytes of the last segment
        // while that segment is owned and its limit is under 2048, since it can still take more
        // bytes. Example: size 5000, tail pos 0 and limit 904, so 5000 - 904 = 4096 bytes are
        // emitted and 904 stay buffered.
        long l = buffer.size;
        if (l == 0L)
            l = 0L;
        else
        {
            // Only reached when size is nonzero, so the buffer is expected to have a head segment
            // here.
            Segment segment = buffer.head.prev;
            if (segment.limit < 2048 && segment.owner)
                l -= segment.limit - segment.pos;
        }
        // A buffer holding only a partly filled owned tail gives l == 0, and then nothing is
        // written.
        if (l > 0L)
            sink.write(buffer, l);
        return this;
    }
    
    @Override
    public BufferedSink writeShort(int i)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.writeShort(i);
        emitCompleteSegments();
        return this;
    }
    
    @Override
    public Timeout timeout()
    {
        return sink.timeout();
    }
    
    @Override
    public BufferedSink writeUtf8(String s)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.writeUtf8(s);
        return emitCompleteSegments();
    }
    
    /**
     * Returns the live buffer, not a copy; bytes added to it directly reach the sink only at the
     * next emitting write, flush or close.
     */
    @Override
    public Buffer buffer2()
    {
        return buffer;
    }
    
    @Override
    public void close()
        throws IOException
    {
        if (closed)
            return;
        // Keeps the first failure. An error while writing the remaining bytes wins over one from
        // sink.close, but sink.close still runs.
        Throwable thrown = null;
        try {
            if (buffer.size > 0L)
                sink.write(buffer, buffer.size);
        } catch (Throwable throwable) {
            thrown = throwable;
        }
        try {
            sink.close();
        } catch (Throwable throwable) {
            if (thrown == null)
                thrown = throwable;
        }
        // Set before rethrowing, so a second close is a no-op even after a failure.
        closed = true;
        if (thrown != null)
            throw BufferedOutputSink.<RuntimeException>sneakyThrow(thrown);
    }
    
    public BufferedSink writeBytes(byte[] abyte, int i, int j)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.write(abyte, i, j);
        emitCompleteSegments();
        return this;
    }
    
    @Override
    public BufferedSink write(byte[] abyte)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.write(abyte, 0, abyte.length);
        emitCompleteSegments();
        return this;
    }
    
    @Override
    public void flush()
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        // Unlike emitCompleteSegments, this also passes the partly filled tail segment, so nothing
        // is left buffered before the sink is flushed.
        if (buffer.size > 0L)
            sink.write(buffer, buffer.size);
        sink.flush();
    }
    
    @Override
    public BufferedSink writeInt(int i)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.writeInt(i);
        emitCompleteSegments();
        return this;
    }
    
    @Override
    public long writeAll(ChunkReader chunkreader)
        throws IOException
    {
        if (chunkreader == null)
            throw new IllegalArgumentException("source == null");
        // Asks the reader for up to 2048 bytes per call until it returns -1, emitting complete
        // segments after each chunk. It returns the total number of bytes read; a reader that ends
        // at once gives 0.
        long l = 0L;
        do {
            long l1 = chunkreader.read(buffer, 2048L);
            if (l1 == -1L)
                break;
            l += l1;
            emitCompleteSegments();
        } while (true);
        return l;
    }
    
    @Override
    public BufferedSink writeDecimalLong(long l)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.writeDecimalLong(l);
        return emitCompleteSegments();
    }
    
    @Override
    public void write(Buffer buffer2, long l)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.write(buffer2, l);
        emitCompleteSegments();
    }
    
    @Override
    public String toString()
    {
        return (new StringBuilder()).append("buffer(").append(sink).append(")").toString();
    }
    
    @Override
    public BufferedSink write(ByteString bytestring)
        throws IOException
    {
        if (closed)
            throw new IllegalStateException("closed");
        buffer.write(bytestring);
        emitCompleteSegments();
        return this;
    }

    // Rethrows the given throwable without declaring its checked type.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
