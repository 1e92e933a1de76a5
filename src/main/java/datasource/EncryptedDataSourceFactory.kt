/*
 * Builds a new EncryptedDataSource on each call, so each source picks local or remote reading on
 * its own open().
 */
package datasource

import com.google.android.exoplayer2.upstream.DataSource
import app.crypto.CipherProvider

class EncryptedDataSourceFactory(
    private val cipherSpec: CipherProvider,
    private val userAgent: String
) : DataSource.Factory {
    override fun createDataSource(): DataSource = EncryptedDataSource(cipherSpec, userAgent)
}
