/*
 * Serves decrypted bytes of a local file to ExoPlayer as a DataSource. open builds a
 * CachedCipherInputStream that already sits at the requested offset and sets bytesRemaining. read
 * then draws from that stream and counts bytesRemaining down, and close releases the stream, so
 * open must come before read. To reach an offset past the first cipher block, the code skips whole
 * blocks and uses the block just before the target to rebase the cipher.
 */
package crypto.datasource

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.common.io.ByteStreams
import android.net.Uri
import android.util.Log
import app.crypto.CipherProvider
import app.crypto2.CachedCipherInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class CipherDataSource(private val cipherSpec : CipherProvider) : DataSource {
    private var cipherStream: CachedCipherInputStream? = null
    /**
     * Zero means the range is used up; -1 means the length is unknown and reads are not capped.
     */
    private var bytesRemaining: Long = 0
    private var uri: Uri? = null

    override fun open(dataSpec: DataSpec): Long {
        this.uri = dataSpec.uri
        try {
            cipherStream = createCipherStream(dataSpec.position, FileInputStream(File(dataSpec.uri.path)))
            // An unset length (-1) falls back to the available() count of the decrypted stream.
            bytesRemaining = if (dataSpec.length != -1L) dataSpec.length else
                if(cipherStream != null) cipherStream!!.available().toLong() else -99
            // With an unset length, a zero available() becomes -1, so read keeps reading until the
            // stream ends instead of reporting end of input at once.
            if (dataSpec.length == -1L && bytesRemaining == 0L) bytesRemaining = -1L
        } catch (e: Exception) {
            // Open failures are logged, then thrown as an IOException.
            Log.e("KipherLogger", "Unexpected exception while opening local file", e)
            throw if (e is IOException) e else IOException(e)
        }
        return this.bytesRemaining
    }

    @Throws(IOException::class)
    override fun close() {
        if (cipherStream != null)
            cipherStream!!.close()
    }

    private fun createCipherStream(position: Long, inputStream: InputStream): CachedCipherInputStream? {
        try {
            // Example with blockSize 16 and position 50: 50/16 - 1 = 2, so 32 bytes are skipped,
            // bytes 32 to 47 become the IV, and 50 % 16 = 2 decrypted bytes are then skipped to
            // reach 50.
            if(position >= cipherSpec.blockSize) {
                val blockSize = cipherSpec.blockSize
                val blockRemainder = (position / blockSize.toLong()) - 1 // skip ahead to the position minus 1 block, then we can create the cipher
                ByteStreams.skipFully(inputStream, blockRemainder * blockSize)
                val initVector = ByteArray(blockSize)
                inputStream.read(initVector, 0, blockSize)

                // we can now continue decoding
                val cipherInputStream = CachedCipherInputStream(inputStream, cipherSpec.rebaseCipher(initVector))
                ByteStreams.skipFully(cipherInputStream, position % blockSize.toLong()) // skip the extra bytes to the exact start point

                return cipherInputStream
            }
            // A position inside the first block decrypts from the start with the initial cipher
            // and discards position bytes.
            val initialStream = CachedCipherInputStream(inputStream, cipherSpec.initialCipher)
            ByteStreams.skipFully(initialStream, position) // skip to the exact start point within the first block
            return initialStream
        } catch (e: Exception) {
            Log.e("KipherLogger", "Failed to create input stream", e)
            // Closes the file stream opened in open before rethrowing, because the caller never
            // receives that stream.
            inputStream.close()
            throw e
        }

        return null
    }

    @Throws(EOFException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        var bytesRead = 0
        if (this.bytesRemaining == 0L) {
            return -1
        } else {
            var bytesToRead = readLength
            if (this.bytesRemaining != -1L)
                // For example, with 10 bytes left and a readLength of 4096, at most 10 bytes are
                // read.
                bytesToRead = minOf(this.bytesRemaining, readLength.toLong()).toInt()

            try {
                bytesRead = if (cipherStream != null) this.cipherStream!!.read(buffer, offset, bytesToRead) else -99
            } catch (e: IOException) {
                Log.e("KipherLogger", "Unexpected exception while reading local file", e)
                throw e
            }
            if (bytesRead > 0 && this.bytesRemaining != -1L)
                this.bytesRemaining -= bytesRead.toLong()
            // The end of the stream surfaces as EOFException, also when the length is unknown.
            if (bytesRead == -1)
                throw EOFException()
            return bytesRead
        }
    }

    override fun addTransferListener(transferListener: TransferListener) {}

    override fun getUri(): Uri? {
        return this.uri
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return super.getResponseHeaders()
    }
}
