/*
 * Supplies a starting Cipher and builds new Ciphers from raw key bytes.
 */
package app.crypto

import javax.crypto.Cipher

interface CipherProvider {
    val blockSize: Int

    val initialCipher: Cipher

    fun rebaseCipher(key: ByteArray): Cipher
}
