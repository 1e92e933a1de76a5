/*
 * Adapts an OutputStream to DataSink by draining bytes from a Buffer's segment chain into the
 * stream and returning emptied segments to the pool.
 */
package app.kiwi;

import java.io.IOException;
import java.io.OutputStream;

final class OutputStreamSink implements DataSink {
	final OutputStream out;
	final Timeout timeout;

	OutputStreamSink(Timeout timeout, OutputStream out) {
		this.timeout = timeout;
		this.out = out;
	}

	@Override
	public void write(Buffer source, long byteCount) throws IOException {
		// Checks byteCount against the buffer's size before any byte is written.
		Util.checkOffsetAndCount(source.size, 0L, byteCount);

		while(byteCount > 0L) {
			// The timeout is checked once per segment, before each write.
			this.timeout.throwIfReached();
			Segment head = source.head;
			// Each pass copies at most the head segment's readable bytes. For example, with
			// byteCount 100 and a head holding 60 readable bytes, the first pass writes 60 and the
			// next writes 40.
			int toCopy = (int)Math.min(byteCount, head.limit - head.pos);
			this.out.write(head.data, head.pos, toCopy);
			head.pos += toCopy;
			byteCount -= toCopy;
			source.size -= toCopy;
			// A head segment that has been fully read is unlinked and recycled. A partly read head
			// stays in place with pos moved forward.
			if(head.pos == head.limit) {
				source.head = head.remove();
				SegmentPool.recycle(head);
			}
		}

	}

	@Override
	public void flush() throws IOException {
		this.out.flush();
	}

	@Override
	public void close() throws IOException {
		this.out.close();
	}

	@Override
	public Timeout timeout() {
		return this.timeout;
	}

	@Override
	public String toString() {
		return "sink(" + this.out + ")";
	}
}
