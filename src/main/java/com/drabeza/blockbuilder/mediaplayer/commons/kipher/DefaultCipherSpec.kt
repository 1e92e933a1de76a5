/*
 * Supplies AES/CBC/PKCS5Padding decryption ciphers through the CipherProvider interface. The
 * stored key and initial IV are each XORed with a 16-byte mask before use, and rebaseCipher builds
 * a fresh cipher for whatever IV it is given. initialCipher is built once, during construction,
 * from the masked initial IV; this works only because secretKey and initialIV are declared above
 * it, so they are already set when rebaseCipher runs.
 */
package com.drabeza.blockbuilder.mediaplayer.commons.kipher

import android.util.Log
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.xor
import app.crypto.CipherProvider

class DefaultCipherSpec() : CipherProvider {

    companion object {
        private const val BLOCK_SIZE = 16
    }

    private val secretKey = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    private val initialIV = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * AES blocks are 16 bytes, which is also the IV length CBC requires.
     */
    override val blockSize: Int = BLOCK_SIZE
    /**
     * Built eagerly, so any cipher setup failure surfaces as an IOException from the constructor.
     */
    override val initialCipher: Cipher = rebaseCipher(getRealInitialIV())

    /**
     * Works on a copy, so the stored arrays are never changed; an array that is not exactly 16
     * bytes is logged and returned as an unmasked copy.
     */
    private fun byteArrayTransform(byteArray: ByteArray): ByteArray {
        val transformedByteArray = byteArray.copyOf()
        // XOR mask applied to the stored key and IV
        val transformerBytes = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

        if (BLOCK_SIZE == transformedByteArray.size) {
            transformedByteArray.forEachIndexed { index, byte ->
                transformedByteArray[index] = (byte xor transformerBytes[index])
            }
        } else {
            Log.w("CipherFactory", "The array to be transformed should have the same length of the transformer array")
        }

        return transformedByteArray
    }

    private fun getRealInitialIV(): ByteArray {
        return byteArrayTransform(initialIV)
    }

    private fun getRealSecretKey(): ByteArray {
        return byteArrayTransform(secretKey)
    }

    override fun rebaseCipher(iv: ByteArray): Cipher {
        return try {
            // A new Cipher on each call, since a Cipher carries state between update calls.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val secretKeySpec = SecretKeySpec(getRealSecretKey(), "AES")
            val ivParameterSpec = IvParameterSpec(iv)
            // Always decrypt mode; an IV that is not 16 bytes makes init throw, which ends up in
            // the catch below.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
            cipher
        } catch (e: GeneralSecurityException) {
            // Unknown algorithm, bad key or bad IV errors are rethrown as IOException, keeping the
            // original as the cause.
            throw IOException("Unable to create a cipher", e)
        }
    }
}
