/*
 * A cipher input stream whose available() returns the wrapped stream's count, read once at
 * construction, or 0 if that read threw.
 */
package app.crypto2

import java.io.IOException
import java.io.InputStream

import javax.crypto.Cipher
import javax.crypto.CipherInputStream

class CachedCipherInputStream(inputStream: InputStream, cipher: Cipher) :
    CipherInputStream(inputStream, cipher) {
    private val cachedAvailable: Int = try {
        inputStream.available()
    } catch (e: IOException) {
        0
    }

    /**
     * The value never changes as bytes are read, and it counts the wrapped stream's bytes, not the
     * cipher's output.
     */
    override fun available(): Int {
        return cachedAvailable
    }
}
