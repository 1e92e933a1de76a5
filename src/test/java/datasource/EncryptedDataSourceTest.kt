package datasource

import android.net.Uri
import com.drabeza.blockbuilder.mediaplayer.commons.kipher.DefaultCipherSpec
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.ByteArrayOutputStream
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A downloaded meditation is stored encrypted; the player's data source reads it back in the
 * clear, from its start and from a seek position inside a later cipher block.
 */
@RunWith(AppTestRunner::class)
class EncryptedDataSourceTest {

    private val clear = ByteArray(1000) { (it * 7 % 251).toByte() }

    private fun encryptedFile(): File {
        // The stand-in cipher spec: AES/CBC with an all-zero key and IV
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"), IvParameterSpec(ByteArray(16)))
        return File(RuntimeEnvironment.getApplication().filesDir, "meditation.enc").apply {
            writeBytes(cipher.doFinal(clear))
        }
    }

    private fun readAll(position: Long): ByteArray {
        val source = EncryptedDataSourceFactory(DefaultCipherSpec(), "test").createDataSource()
        source.open(DataSpec(Uri.fromFile(encryptedFile()), position, 200))
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(64)
        while (out.size() < 200) {
            val read = source.read(buffer, 0, buffer.size)
            if (read == -1) break
            out.write(buffer, 0, read)
        }
        source.close()
        return out.toByteArray()
    }

    @Test
    fun readsALocalFileInTheClearFromTheStartAndFromAPosition() {
        assertArrayEquals(clear.copyOfRange(0, 200), readAll(0))
        assertArrayEquals(clear.copyOfRange(300, 500), readAll(300))
    }
}
