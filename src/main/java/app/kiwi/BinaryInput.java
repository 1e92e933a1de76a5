/*
 * Declares a byte source that is consumed as it is read. It offers byte, short, int and long reads
 * (short and int also in an Le variant), arrays and ByteString slices of a given length, and
 * whole-remainder reads. It also provides UTF-8 text, a single-byte search, skipping, a length
 * requirement check and access to its Buffer.
 */
package app.kiwi;

import java.io.IOException;

/**
 * A source which can be read and consume bytes.
 */
public interface BinaryInput extends ChunkReader
{
	byte readByte() throws IOException;

	short readShort() throws IOException;

	short readShortLe() throws IOException;

	int readInt() throws IOException;

	int readIntLe() throws IOException;

	long readLong() throws IOException;

	void require(long byteCount) throws IOException;

	byte[] readAllBytes() throws IOException;

	byte[] readBytes(long byteCount) throws IOException;

	ByteString readSlice(long byteCount) throws IOException;

	String readUtf8() throws IOException;

	boolean exhausted() throws IOException;

	long indexOf(byte b) throws IOException;

	void skip(long byteCount) throws IOException;

	Buffer buffer();
}
