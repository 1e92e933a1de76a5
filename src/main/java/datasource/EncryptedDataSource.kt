package datasource

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import android.net.Uri
import app.crypto.CipherProvider
import app.network.EncryptedHttpDataSource
import crypto.datasource.CipherDataSource

/**
 * Picks a local or remote encrypted source for each open and forwards every other call to the one
 * picked last.
 */
class EncryptedDataSource(
    private val cipherSpec: CipherProvider,
    private val userAgent: String
) : DataSource {

    /**
     * False until the first open() call, so calls made before any open go to the remote source.
     */
    private var usingLocalSource = false

    /**
     * Lazy, so each source is built only the first time it is picked and then reused for later
     * opens.
     */
    private val localFileDataSource by lazy { CipherDataSource(cipherSpec) }
    private val remoteFileDataSource by lazy { EncryptedHttpDataSource(cipherSpec, userAgent, null, defaultRequestProperties = null) }

    // Local file URIs are served by the local source, everything else by the remote one.
    private val currentSource: DataSource get() = if (usingLocalSource) localFileDataSource else remoteFileDataSource

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = currentSource.read(buffer, offset, length)
    override fun getUri(): Uri? = currentSource.uri
    override fun addTransferListener(transferListener: TransferListener) = currentSource.addTransferListener(transferListener)
    /**
     * Closes only the source picked by the most recent open(), not both.
     */
    override fun close() = currentSource.close()
    /**
     * The source must be chosen before delegating, because read, getUri and close all follow the flag
     * set here.
     */
    override fun open(dataSpec: DataSpec): Long {
        usingLocalSource = Util.isLocalFileUri(dataSpec.uri)
        return currentSource.open(dataSpec)
    }

    /**
     * Uses the DataSource default, not the current source's headers.
     */
    override fun getResponseHeaders(): Map<String, List<String>> {
        return super.getResponseHeaders()
    }
}
