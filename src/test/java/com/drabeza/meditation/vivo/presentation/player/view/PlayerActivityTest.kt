package com.drabeza.meditation.vivo.presentation.player.view

import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import app.analytics.base.MeditationPlaybackEvent
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import com.google.android.exoplayer2.Player
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opening a downloaded meditation shows its name and plays its audio through the player service.
 */
@RunWith(AppTestRunner::class)
class PlayerActivityTest {

    @get:Rule
    val user = SignedInUser()

    private val app = RuntimeEnvironment.getApplication()

    // Two seconds of 8 kHz mono 16-bit silence as a WAV file, encrypted as downloads are stored
    private fun downloadedMeditation(): java.io.File {
        val pcm = ByteArray(32000)
        val wav = ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcm.size).put(pcm).array()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"), IvParameterSpec(ByteArray(16)))
        return java.io.File(app.filesDir, "breathing.enc").apply { writeBytes(cipher.doFinal(wav)) }
    }

    @Test
    fun openingAMeditationPlaysIt() {
        val service = Robolectric.buildService(MeditationAudioService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MeditationAudioService::class.java), service.onBind(null)
        )
        val meditation = Meditation(
            id = "m1", collectionId = "c1", name = "Respiração", collectionTitle = "Começo",
            isFree = true, audios = emptyList(), files = emptyList(), videoUrl = "", order = 0,
            videoPreviewUrl = "", objectiveId = "o1"
        )
        val file = File(filePath = downloadedMeditation().absolutePath, isDownloaded = true)
        val objective = Objective(id = "o1", name = "Dormir melhor", lightVersion = false)
        val intent = PlayerActivity.createIntent(app, meditation, file, objective, MeditationPlaybackEvent.ContentType.MEDITATION)

        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 60000
        while (service.contentPlayer?.isPlaying != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedService?.let { service.onStartCommand(it, 0, 1) }
            Thread.sleep(50)
        }

        assertEquals("Respiração", activity.findViewById<TextView>(R.id.player_title)!!.text.toString())
        assertEquals(Player.STATE_READY, service.contentPlayer?.playbackState)
        assertTrue(service.contentPlayer!!.isPlaying)
    }
}
