package datasource

import X1.i_2
import X1.k_2
import X1.z_2
import Y1.B_2
import android.net.Uri
import app.crypto.CipherProvider
import app.network.EncryptedRemoteFileDataSource
import crypto.datasource.EncryptedLocalFileDataSource

/**
 * Picks a local or remote encrypted source for each open and forwards every other call to the one
 * picked last.
 */
class EncryptedDataSource(
    private val cipherSpec: CipherProvider,
    private val userAgent: String
) : i_2 {

    /**
     * False until the first b() call, so calls made before any open go to the remote source.
     */
    private var usingLocalSource = false

    /**
     * Lazy, so each source is built only the first time it is picked and then reused for later
     * opens.
     */
    private val localFileDataSource by lazy { EncryptedLocalFileDataSource(cipherSpec) }
    private val remoteFileDataSource by lazy { EncryptedRemoteFileDataSource(cipherSpec, userAgent) }

    // Local file URIs are served by the local source, everything else by the remote one.
    private val currentSource: i_2 get() = if (usingLocalSource) localFileDataSource else remoteFileDataSource

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = currentSource.read(buffer, offset, length)
    override fun d(): Uri? = currentSource.d()
    override fun a(transferListener: z_2) = currentSource.a(transferListener)
    /**
     * Closes only the source picked by the most recent b(), not both.
     */
    override fun close() = currentSource.close()
    /**
     * The source must be chosen before delegating, because read, d and close all follow the flag
     * set here.
     */
    override fun b(dataSpec: k_2): Long {
        usingLocalSource = B_2.u(dataSpec.a)
        return currentSource.b(dataSpec)
    }

    /**
     * Uses the i_2 default, not the current source's c().
     */
    override fun c(): MutableMap<String, MutableList<String>> {
        return super.c()
    }
}
