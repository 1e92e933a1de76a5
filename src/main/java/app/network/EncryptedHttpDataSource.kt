/*
 * Streams an encrypted file over HTTP for ExoPlayer and decrypts it as it is read. open connects
 * through openWithRedirects and openSingleConnection, asking for bytes from one cipher block
 * before the wanted position. It then checks the status and content type, works out the length and
 * wraps the response in a cipher stream from createCipherStream. read first discards bytes up to
 * startOffset through skipToOffset, then readInternal serves decrypted bytes capped by
 * contentLength. close drains and closes the raw stream, disconnects and closes the cipher stream;
 * open must run first, because the Range header and the read and close exceptions read
 * currentSpec.
 */
package app.network

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import com.google.common.base.Predicate
import com.google.common.io.ByteStreams
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.crypto.CipherProvider
import app.crypto2.CachedCipherInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

class EncryptedHttpDataSource(
        private val cipherSpec: CipherProvider,
        private val userAgent: String,
        contentTypePredicate: Predicate<String>?,
        private val connectTimeoutMillis: Int = 8000,
        private val readTimeoutMillis: Int = 8000,
        followRedirects: Boolean = false,
        defaultRequestProperties: HttpDataSource.RequestProperties?
) : HttpDataSource {

    /**
     * Null means open accepts any content type.
     */
    private val contentTypePredicate: Predicate<String>? = contentTypePredicate
    private val defaultRequestProperties: HttpDataSource.RequestProperties? = defaultRequestProperties
    /**
     * Per-instance headers, applied after defaultRequestProperties, so a name set in both takes
     * this value.
     */
    private val requestProperties: HttpDataSource.RequestProperties = HttpDataSource.RequestProperties()
    private val followRedirects: Boolean = followRedirects

    /**
     * Set by open; openSingleConnection reads its position for the Range header, and read and
     * close put it in their exceptions.
     */
    private var currentSpec: DataSpec? = null
    private var connection: HttpURLConnection? = null
    /**
     * Raw, still encrypted response stream; cipherStream wraps it and all reads go through
     * cipherStream.
     */
    private var inputStream: InputStream? = null
    private var isOpen: Boolean = false
    /**
     * Nonzero only when a 200, not a 206 range, answered a request for a nonzero position;
     * skipToOffset reads forward to it.
     */
    private var startOffset: Long = 0
    /**
     * Bytes left from the requested position, or -1 when unknown; readInternal stops at it and
     * close uses it to size the drain.
     */
    private var contentLength: Long = 0
    /**
     * Decrypted bytes discarded so far by skipToOffset, counted toward startOffset.
     */
    private var currentOffset: Long = 0
    /**
     * Bytes handed out by readInternal since open, compared against contentLength.
     */
    private var totalBytesRead: Long = 0
    private var cipherStream: CachedCipherInputStream? = null

    /**
     * Logs and swallows disconnect failures, so the field is still cleared on close and on the
     * error paths in open.
     */
    private fun disconnect() {
        val thisConnection = connection

        if (thisConnection != null) {
            try {
                thisConnection.disconnect()
            } catch (e: Exception) {
                Log.e("DefaultHttpDataSource", "Unexpected error while disconnecting", e)
            }

            connection = null
        }
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        // Empty map before open or after disconnect.
        return connection?.headerFields ?: emptyMap()
    }

    override fun setRequestProperty(name: String, value: String) = requestProperties.set(name, value)

    override fun clearRequestProperty(name: String) = requestProperties.remove(name)

    override fun clearAllRequestProperties() = requestProperties.clear()

    /**
     * -1 when there is no live connection.
     */
    override fun getResponseCode(): Int = connection?.responseCode ?: -1

    /**
     * The first byte requested for a position: one block early, so the previous block can seed
     * the cipher; at least 0.
     */
    private fun fetchStart(position: Long): Long {
        val blockSize = cipherSpec.blockSize.toLong()
        return Math.max(position / blockSize - 1, 0L) * blockSize
    }

    /**
     * Example with blockSize 16 and rangeStart 100: the request began at byte 80. Bytes 80–95 seed
     * rebaseCipher, then skipFully gets remainder 4 to move from 96 to 100. Any failure is logged and
     * gives null.
     */
    private fun createCipherStream(rangeStart: Long, stream: InputStream?): CachedCipherInputStream? {
        try {
            var cipherStream: CachedCipherInputStream
            val blockSize = cipherSpec.blockSize.toLong()
            if (rangeStart >= blockSize) {
                val remainder = rangeStart % blockSize
                val bytes = ByteArray(blockSize.toInt())
                ByteStreams.readFully(stream!!, bytes)
                cipherStream = CachedCipherInputStream(stream, cipherSpec.rebaseCipher(bytes))
                ByteStreams.skipFully(cipherStream, remainder)
            } else {
                cipherStream = CachedCipherInputStream(stream!!, cipherSpec.initialCipher)
                ByteStreams.skipFully(cipherStream, rangeStart)
            }
            return cipherStream
        } catch (e: Exception) {
            Log.e("DefaultHttpDataSource", "failed to create input stream", e)
        }
        return null
    }

    /**
     * Without followRedirects the platform follows redirects inside one connection; otherwise each
     * hop is opened by hand so its protocol can be checked. httpMethod holds dataSpec.position
     * here and httpBodyLength holds dataSpec.length.
     */
    private fun openWithRedirects(dataSpec: DataSpec): HttpURLConnection {
        var url = URL(dataSpec.uri.toString())
        var httpBody = dataSpec.httpBody
        var httpMethod = dataSpec.position
        var httpBodyLength = dataSpec.length
        var allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)

        if (!followRedirects) {
            return openSingleConnection(url, httpBody, httpMethod, httpBodyLength, allowGzip, followRedirects = true)
        } else {
            var redirectCount = 0
            // The post-increment allows at most 21 connections before giving up.
            while (redirectCount++ <= 20) {
                val connection = openSingleConnection(url, httpBody, httpMethod, httpBodyLength, allowGzip, followRedirects = false)
                val responseCode = connection.responseCode
                // 307 and 308 are followed only when there is no body; once any redirect is taken
                // the body is dropped, so later hops are plain requests.
                if (responseCode == 300 || responseCode == 301 || responseCode == 302 || responseCode == 303
                        || httpBody == null && (responseCode == 307 || responseCode == 308)) {
                    httpBody = null

                    val location = connection.getHeaderField("Location")
                    connection.disconnect()
                    if (location == null) {
                        throw ProtocolException("Null location redirect")
                    } else {
                        // A relative Location is resolved against the current URL.
                        url = URL(url, location)
                        val protocol = url.protocol
                        if ("https" != protocol && "http" != protocol) {
                            throw ProtocolException("Unsupported protocol redirect: $protocol")
                        }
                    }
                } else {
                    return connection
                }
            }
            throw NoRouteToHostException("Too many redirects: " + redirectCount)
        }
    }

    @Throws(IOException::class)
    private fun openSingleConnection(url: URL, httpBody: ByteArray?, httpMethod: Long, httpBodyLength: Long, allowGzip: Boolean, followRedirects: Boolean): HttpURLConnection {
        // Headers are set in this order: defaults, instance properties, then Range, User-Agent and
        // Accept-Encoding, so later ones win on clashes.
        var connection = url.openConnection() as HttpURLConnection
        connection.setConnectTimeout(connectTimeoutMillis)
        connection.setReadTimeout(readTimeoutMillis)

        defaultRequestProperties?.let {
            val defaultRequestProperties = it.snapshot
            for (entry in defaultRequestProperties.entries) {
                connection.setRequestProperty(entry.key, entry.value)
            }
        }

        val requestProperties = requestProperties.snapshot
        for (entry in requestProperties.entries) {
            connection.setRequestProperty(entry.key, entry.value)
        }

        // Range is sent only for a nonzero position or a known length; a read from 0 with no
        // length gets the whole body.
        if (httpMethod != 0L || httpBodyLength != -1L) {
            val spec = currentSpec

            // Example with blockSize 16 and dataSpec position 100: the fetch starts at 80, giving
            // "bytes=80-". With httpBodyLength 50 the end is 100 + 50 - 1, giving "bytes=80-149".
            var rangeHeader = "bytes=" + fetchStart(spec!!.position) + "-"
            if (httpBodyLength != -1L) {
                rangeHeader += httpMethod + httpBodyLength - 1L
            }
            connection.setRequestProperty("Range", rangeHeader)
        }
        connection.setRequestProperty("User-Agent", userAgent)
        // Asks the server not to compress, so received bytes are the stored encrypted bytes that
        // offsets are computed on.
        if (!allowGzip) {
            connection.setRequestProperty("Accept-Encoding", "identity")
        }
        connection.instanceFollowRedirects = followRedirects
        connection.doOutput = httpBody != null
        if (httpBody != null) {
            connection.requestMethod = "POST"
            // An empty body still sends a POST, but writes no output.
            if (httpBody.size == 0) {
                connection.connect()
            } else {
                connection.setFixedLengthStreamingMode(httpBody.size)
                connection.connect()
                val os = connection.outputStream
                os.write(httpBody)
                os.close()
            }
        } else {
            connection.connect()
        }
        return connection
    }

    @Throws(InterruptedIOException::class, IOException::class, EOFException::class)
    private fun skipToOffset() {
        if (currentOffset == startOffset) return

        // The shared buffer is taken out of the AtomicReference while in use, so two sources that
        // skip at once never share it; the second one allocates its own 4 KiB.
        val skipBuffer = skipBuffer.getAndSet(null) ?: ByteArray(4 * 1024)
        while (currentOffset != startOffset) {
            // Example: with startOffset 10000 and currentOffset 0, reads take 4096, 4096, then
            // 1808 bytes.
            val readLength = Math.min(startOffset - currentOffset, skipBuffer.size.toLong()).toInt()

            val read = cipherStream!!.read(skipBuffer, 0, readLength)
            // Checked after each read, so an interrupted loading thread stops skipping.
            if (Thread.interrupted()) throw InterruptedIOException()
            if (read == -1) throw EOFException()

            currentOffset += read
        }

        // Put back only on success; an exception leaves the slot empty and the next skip allocates
        // a new buffer.
        EncryptedHttpDataSource.skipBuffer.set(skipBuffer)
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun open(dataSpec: DataSpec): Long {
        this.currentSpec = dataSpec
        // Counters restart on every open, so a reused instance counts from the new position.
        this.totalBytesRead = 0L
        this.currentOffset = 0L

        connection = try {
            openWithRedirects(dataSpec)
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException("Unable to connect to ${dataSpec.uri}",
                    e, dataSpec, 1)
        }

        val responseCode: Int
        try {
            responseCode = connection!!.responseCode
        } catch (e: IOException) {
            disconnect()
            throw HttpDataSource.HttpDataSourceException("Unable to connect to ${dataSpec.uri}",
                    e, dataSpec, 1)
        }

        // Any non-2xx status disconnects before throwing, and the exception carries the headers
        // but an empty body.
        if (responseCode < 200 || responseCode > 299) {
            val headers = connection!!.headerFields
            disconnect()
            val cause = HttpDataSource.InvalidResponseCodeException(responseCode, null, null, headers, dataSpec, ByteArray(0))

            // 416 gets a position-out-of-range DataSourceException as its cause, so callers can tell it from other bad statuses.
            if (responseCode == 416) {
                cause.initCause(DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE))
            }
            throw cause
        }

        val contentType = connection!!.contentType
        // Checked only when a predicate was given.
        if (contentTypePredicate != null && !contentTypePredicate.apply(contentType)) {
            disconnect()
            throw HttpDataSource.InvalidContentTypeException(contentType, dataSpec)
        }

        startOffset = if (responseCode == 200 && dataSpec.position != 0L)
            dataSpec.position
        else
            0L

        // With the gzip flag the requested length is used as it is, -1 included, and no headers
        // are read.
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            // A known requested length wins over any header.
            if (dataSpec.length != -1L) {
                contentLength = dataSpec.length
            } else {
                val connection = connection
                if (connection != null) {
                    var contentLength = -1L
                    var contentLengthHeader = connection.getHeaderField("Content-Length")
                    if (!TextUtils.isEmpty(contentLengthHeader)) {
                        try {
                            contentLength = java.lang.Long.parseLong(contentLengthHeader)
                        } catch (e: NumberFormatException) {
                            Log.e("DefaultHttpDataSource", "Unexpected Content-Length [$contentLengthHeader]")
                        }

                    }
                    // Example: "bytes 80-999/1000" gives 999 - 80 + 1 = 920; if Content-Length was
                    // absent or unparsable this becomes the length, and if the two disagree the
                    // larger is kept.
                    var contentRangeHeader = connection.getHeaderField("Content-Range")
                    if (!TextUtils.isEmpty(contentRangeHeader)) {
                        val matcher = CONTENT_RANGE_PATTERN.matcher(contentRangeHeader)
                        if (matcher.find()) {
                            try {
                                val contentLengthFromRange = java.lang.Long.parseLong(matcher.group(2)) - java.lang.Long.parseLong(matcher.group(1)) + 1
                                when {
                                    contentLength < 0 -> {
                                        contentLength = contentLengthFromRange
                                    }
                                    contentLength != contentLengthFromRange -> {
                                        Log.w("DefaultHttpDataSource", "Inconsistent headers [" + contentLengthHeader + "] [" + contentRangeHeader + "]")
                                        contentLength = Math.max(contentLength, contentLengthFromRange)
                                    }
                                }
                            } catch (e: NumberFormatException) {
                                Log.e("DefaultHttpDataSource", "Unexpected Content-Range [$contentRangeHeader]")
                            }
                        }

                    }
                    // -1 stays -1 (unknown); any other length is made relative to the requested position.
                    val requestedFrom = if (startOffset != 0L) 0L else fetchStart(dataSpec.position)
                    // Example with blockSize 16, position 100 and a 206 for bytes 80-999:
                    // requestedFrom is 80, so 920 - 20 = 900 bytes remain from byte 100. After a
                    // 200 requestedFrom is 0, so a 1000-byte body also gives 900.
                    this.contentLength = if (contentLength == -1L) -1L else contentLength - (dataSpec.position - requestedFrom)
                }
            }
        } else {
            this.contentLength = dataSpec.length
        }

        try {
            this.inputStream = connection!!.inputStream
            // A null result is turned into an IOException, so it shares the disconnect-and-throw
            // path below.
            this.cipherStream = createCipherStream(dataSpec.position, inputStream)
                    ?: throw IOException("Unable to create cipher stream")
        } catch (e: IOException) {
            disconnect()
            // Type 1 marks an open failure, as in the connect errors above; read uses 2 and close
            // uses 3.
            throw HttpDataSource.HttpDataSourceException(e, dataSpec,
                    1)
        }

        isOpen = true

        // -1 here means the length could not be determined.
        return contentLength
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        try {
            // Runs on every read but returns at once after reaching startOffset; its errors
            // surface as read failures.
            skipToOffset()
            return readInternal(buffer, offset, readLength)
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException(e, currentSpec!!, 2)
        }

    }

    override fun getUri(): Uri? {
        return if (connection != null)
            Uri.parse(connection!!.url.toString())
        else
            null
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun close() {
        try {
            if (inputStream != null) {
                // Passes -1 when the length is unknown, otherwise contentLength minus the bytes
                // already read.
                drainConnection(connection, if (contentLength == -1L) contentLength else contentLength - totalBytesRead)
                try {
                    inputStream!!.close()
                } catch (e: IOException) {
                    throw HttpDataSource.HttpDataSourceException(e, currentSpec!!,
                            3)
                }

            }
        } finally {
            // Runs even when closing the stream throws, so the connection is released and isOpen
            // cleared in both cases.
            inputStream = null
            disconnect()
            if (isOpen) {
                isOpen = false
            }
        }

        // Reached only when the block above did not throw; a failure here is logged, not rethrown.
        try {
            if (cipherStream != null) {
                cipherStream!!.close()
                cipherStream = null
            }
        } catch (e: Exception) {
            Log.e("DefaultHttpDataSource", "close: ERROR WHILE CLOSING CIPHERINPUTSTREAM", e)
        }
    }

    @Throws(InterruptedIOException::class, IOException::class)
    private fun readInternal(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (readLength == 0) {
            return 0
        }

        var bytesRead = 0
        // With a known length each read is capped at what remains, and -1 is returned once all of
        // it has been served.
        if (contentLength != -1L) {
            val bytesRemaining = contentLength - totalBytesRead
            if (bytesRemaining == 0L) {
                return -1
            }
            val maxReadLength = Math.min(readLength.toLong(), bytesRemaining).toInt()
            bytesRead = cipherStream!!.read(buffer, offset, maxReadLength)
        } else {
            bytesRead = cipherStream!!.read(buffer, offset, readLength)
        }

        // Reaching end of stream before contentLength is an error; with an unknown length it is a
        // normal end.
        if (bytesRead == -1) {
            if (contentLength != -1L) {
                throw EOFException()
            }
            return -1
        }

        totalBytesRead += bytesRead.toLong()
        return bytesRead
    }

    override fun addTransferListener(transferListener: TransferListener) {

    }

    companion object {


        /**
         * Matches a whole header such as "bytes 80-999/1000"; groups 1 and 2 are the first and
         * last byte.
         */
        private val CONTENT_RANGE_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$")
        /**
         * Shared by every instance; see skipToOffset.
         */
        private val skipBuffer = AtomicReference<ByteArray>()

        // on API 19 and 20 forces the platform stream to drop the connection instead of draining it
        fun drainConnection(connection: HttpURLConnection?, bytesRemaining: Long) {
            // Does nothing on any other API level.
            if (Util.SDK_INT != 19 && Util.SDK_INT != 20)
                return

            try {
                val inputStream = connection!!.inputStream
                // Unknown length: if a single read hits the end, nothing is left to drop. Known
                // length: 2048 bytes or fewer are left alone.
                if (bytesRemaining == -1L) {
                    if (inputStream.read() == -1) {
                        return
                    }
                } else if ( bytesRemaining <= 2048 ) {
                    return
                }
                // Only these two platform stream classes are touched; the method is looked up on
                // their superclass by reflection, and any failure is ignored.
                val className: String = inputStream.javaClass.name
                if(className == "com.android.okhttp.internal.http.HttpTransport\$ChunkedInputStream" ||
                        className == "com.android.okhttp.internal.http.HttpTransport\$FixedLengthInputStream") {
                    val superclass = inputStream.javaClass.superclass
                    val unexpectedEndOfInput = superclass.getDeclaredMethod("unexpectedEndOfInput");
                    unexpectedEndOfInput.isAccessible = true
                    unexpectedEndOfInput.invoke(inputStream)
                }
            } catch (e: Exception) {
            }

        }
    }

}
