package datasource

import X1.i_2
import app.crypto.CipherProvider

/**
 * Hands out EncryptedDataSource instances that share cipherSpec and userAgent.
 */
class EncryptedDataSourceFactory(
    private val cipherSpec: CipherProvider,
    private val userAgent: String
) : i_2.a_2 {
    /**
     * Each call builds a new instance, so instances never share a source choice.
     */
    override fun a(): i_2 = EncryptedDataSource(cipherSpec, userAgent)
}
