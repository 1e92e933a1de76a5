package com.drabeza.meditation.vivo.presentation.player.view

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.base.MeditationPlaybackEvent
import app.core.AppContextHolder
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.MediaHost
import com.drabeza.meditation.vivo.silentWav
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.IxdeTiaTime
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import com.drabeza.meditation.vivo.presentation.video.view.VideoActivity
import com.drabeza.meditation.vivo.all
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opening a downloaded meditation shows its name and plays its audio through the player service,
 * with the background sound the user picks; the unguided timer runs to its end; a video from the
 * video list plays in the player, its media host served on loopback through the JVM's proxy selector,
 * counts as a session at its end, and closing the player sends its watch statistics.
 */
@RunWith(AppTestRunner::class)
class PlayerActivityTest {

    @get:Rule
    val user = SignedInUser()

    private val app = RuntimeEnvironment.getApplication()

    private val service by lazy {
        Robolectric.buildService(MeditationAudioService::class.java).create().get().also {
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, MeditationAudioService::class.java), it.onBind(null)
            )
        }
    }

    @get:Rule
    val media = MediaHost()

    // Two seconds of silence as a WAV file, encrypted as downloads are stored
    private fun encryptedWav(): ByteArray {
        val wav = silentWav(2)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"), IvParameterSpec(ByteArray(16)))
        return cipher.doFinal(wav)
    }

    // Runs the main looper, moving Robolectric's clock on by tick each round, and hands the player
    // service the commands it is started with, until found or 60 s pass. Robolectric lists
    // bindService's intent among the started ones too; only the start command carries the sound.
    private fun <T : Any> waitFor(what: String, tick: Duration = Duration.ZERO, find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(tick)
            shadowOf(app).nextStartedService?.takeIf { it.hasExtra("TRACK_RESOURCE") }?.let { service.onStartCommand(it, 0, 1) }
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun sessions() = AppContextHolder.getUserPreferences().getUserStatistics().meditationsCount

    // The list's row showing the text, once the list has laid it out
    private fun RecyclerView.row(text: String): View? {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
            .firstOrNull { row -> row.all().any { it is TextView && it.text.toString() == text } }
    }

    // The unguided meditation as its settings screen's start button opens it
    private fun startUnguidedMeditation(
        settings: IxdeTiaActivity = Robolectric.buildActivity(IxdeTiaActivity::class.java).setup().get()
    ): PlayerActivity {
        settings.findViewById<TextView>(R.id.btn_primary_action)!!.performClick()
        service
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun openingAMeditationPlaysIt() {
        val meditation = Meditation(
            id = "m1", collectionId = "c1", name = "Respiração", collectionTitle = "Começo",
            isFree = true, audios = emptyList(), files = emptyList(), videoUrl = "", order = 0,
            videoPreviewUrl = "", objectiveId = "o1"
        )
        val download = java.io.File(app.filesDir, "breathing.enc").apply { writeBytes(encryptedWav()) }
        val file = File(filePath = download.absolutePath, isDownloaded = true)
        val objective = Objective(id = "o1", name = "Dormir melhor", lightVersion = false)
        val intent = PlayerActivity.createIntent(app, meditation, file, objective, MeditationPlaybackEvent.ContentType.MEDITATION)
        service
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitFor("the meditation playing") { service.contentPlayer?.isPlaying?.takeIf { it } }

        assertEquals("Respiração", activity.findViewById<TextView>(R.id.player_title)!!.text.toString())
        assertEquals(Player.STATE_READY, service.contentPlayer?.playbackState)
        assertTrue(service.contentPlayer!!.isPlaying)
    }

    @Test
    fun aChosenBackgroundSoundPlaysAtTheChosenVolume() {
        val activity = startUnguidedMeditation()
        waitFor("the session's sound playing") { service.soundPlayer?.isPlaying?.takeIf { it } }

        activity.findViewById<View>(R.id.player_menu)!!.performClick()
        val sheet = waitFor("the background sounds") {
            activity.supportFragmentManager.findFragmentByTag("TRACK_SELECTION_DIALOG_TAG")?.view
                ?.takeIf { it.findViewById<RecyclerView>(R.id.track_list)!!.adapter!!.itemCount > 0 }
        }
        sheet.findViewById<RecyclerView>(R.id.track_list)!!
            .row(app.getString(R.string.meditation_background_sounds_rain_option))!!.performClick()
        sheet.findViewById<SeekBar>(R.id.seek_bar)!!.progress = 25
        val sound = waitFor("the rain at a quarter volume") {
            service.soundPlayer?.takeIf { it.isPlaying && it.volume == 0.25f }
        }

        assertEquals(Player.STATE_READY, sound.playbackState)
        assertEquals(25, AppContextHolder.getUserPreferences().getBackgroundTrackVolume())
        assertEquals(MeditationSoundType.RAIN.selectedSoundName, AppContextHolder.getUserPreferences().getSelectedSound())
    }

    @Test
    fun theUnguidedTimerCountsDownToItsEnd() {
        AppContextHolder.getUserPreferences().setIxdeTiaTime(IxdeTiaTime._3_MINUTES.durationInMinutes)
        val settings = Robolectric.buildActivity(IxdeTiaActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.unguided_meditation_start),
            settings.findViewById<TextView>(R.id.btn_primary_action)!!.text.toString())
        assertEquals(app.getString(R.string.unguided_meditation_duration),
            settings.findViewById<TextView>(R.id.btn_start)!!.text.toString())
        // The account's statistics live on the server, which the class's tests share
        val before = sessions()
        val activity = startUnguidedMeditation(settings)
        val timer = { activity.findViewById<TextView>(R.id.progress_text)?.text?.toString() }

        waitFor("the timer at three minutes") { timer().takeIf { it == "03:00" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        waitFor("the timer at two minutes") { timer().takeIf { it == "02:00" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        waitFor("the session's end") {
            activity.supportFragmentManager.findFragmentByTag("FINISHED_MEDITATION_DIALOG_FLAG")
        }

        assertEquals(before + 1, sessions())
    }

    @Test
    fun theVideoListOpensAVideoInThePlayer() {
        val video = encryptedWav()
        media.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(video))
        }

        val before = sessions()
        val videos = Robolectric.buildActivity(VideoActivity::class.java,
            VideoActivity.createIntent(app, VideoActivity.Origin.HOME_ICON)).setup().get()
        val list = videos.findViewById<RecyclerView>(R.id.rvVideos)!!
        waitFor("the free video") { list.row("Respirar em vídeo") }.performClick()
        val player = Robolectric.buildActivity(PlayerActivity::class.java,
            waitFor("the player's start") { shadowOf(videos).nextStartedActivity }).setup().get()
        // ExoPlayer's playback thread schedules its work by Robolectric's clock, which the wait moves
        // on; the two seconds may be over at the first look
        val played = waitFor("the video playing", Duration.ofMillis(50)) {
            player.findViewById<PlayerView>(R.id.player_view)?.player
                ?.takeIf { it.isPlaying || it.playbackState == Player.STATE_ENDED }
        }

        assertEquals(2000L, played.duration)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.player_video)!!.visibility)
        assertEquals("GET http://localhost/media/video_breath.mp4 HTTP/1.1", media.server.takeRequest().requestLine)

        // The video played to its end counts as a session, and closing the player sends the watch statistics
        waitFor("the session recorded", Duration.ofMillis(50)) { sessions().takeIf { it == before + 1 } }
        val tracked = mutableListOf<AnalyticsEvent>()
        val tracker = object : Tracker {
            override fun track(event: AnalyticsEvent) { synchronized(tracked) { tracked += event } }
        }
        EventTracker.registerTracker(tracker)
        try {
            player.finish()
            val event = waitFor("the play_video event") { synchronized(tracked) { tracked.firstOrNull { it.name == "play_video" } } }
            assertEquals("videos" to "2", event.params["screen_name"] to event.params["content_duration"])
        } finally {
            EventTracker.unregisterTracker(tracker)
        }
    }
}
