/*
 * Serves the silent WAV from silentWav(1) at one address on the MediaHost rule's server and
 * answers 404 to every other request, then hosts AudioPlayerFragment in a plain activity bound to
 * a hand-created AudioPlayerService. The test pauses before the audio loads, plays once the player
 * is ready, waits for the end, and waits two more seconds. It then sends the notification's delete
 * intent and expects exactly one play_audio event with the listed parameters. The tracker is
 * registered for the whole run and removed in finally.
 */
package com.drabeza.blockbuilder.audioplayer

import android.app.NotificationManager
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.MediaHost
import com.drabeza.meditation.vivo.silentWav
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.until
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A caller hosts AudioPlayerFragment with an AudioContentSpec whose audio the media host serves from
 * loopback: it plays, pauses and plays on to its end, and clearing the ended notification tracks the
 * module's play event.
 */
@RunWith(AppTestRunner::class)
class AudioPlayerFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val media = MediaHost()

    private val wav = silentWav(1)

    @Before
    fun setUp() {
        // The dispatcher compares the full request line, so only that URL is served and any other
        // fetch gets a 404.
        media.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.requestLine == "GET http://localhost/media/audios/breathing.wav HTTP/1.1") MockResponse().setBody(Buffer().write(wav))
                else MockResponse().setResponseCode(404)
        }
    }

    @Test
    fun aHostedSpecPlaysPausesAndEndsWithItsPlayEvent() {
        val tracked = mutableListOf<AnalyticsEvent>()
        val tracker = object : Tracker {
            override fun track(event: AnalyticsEvent) {
                tracked += event
            }
        }
        EventTracker.registerTracker(tracker)
        try {
            val service = Robolectric.buildService(AudioPlayerService::class.java).create().get()
            // Binding to AudioPlayerService returns this instance's binder, so the fragment talks
            // to the service the test holds.
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, AudioPlayerService::class.java), service.onBind(null)
            )
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val spec = AudioContentSpec.NonEncryptedContentSpec(
                "http://localhost/media/audios/breathing.wav", "http://localhost/media/images/breathing.png", "Respiração"
            )
            host.supportFragmentManager.beginTransaction().add(
                android.R.id.content,
                AudioPlayerFragment.newInstance(spec, AudioPlayerService.AnalyticsParameters(true, 5511911129999L, "a1"))
            ).commitNow()

            until("the fragment shows the service's player") {
                // Robolectric does not deliver started-service intents by itself, so each one the
                // fragment starts is passed to onStartCommand by hand inside the wait.
                shadowOf(app).nextStartedService?.let { service.onStartCommand(it, 0, 1) }
                service.player != null && host.findViewById<PlayerView>(R.id.audio_player_view)!!.player == service.player
            }
            assertEquals("Respiração", host.findViewById<TextView>(R.id.audio_title)!!.text.toString())
            // The user pauses at once, before the audio is loaded, and plays it once it is
            host.findViewById<View>(R.id.exo_pause)!!.performClick()
            until("it is loaded") { service.player!!.playbackState == Player.STATE_READY }
            // Paused before loading, the player must still not be playing once it is ready.
            assertFalse(service.player!!.isPlaying)
            host.findViewById<View>(R.id.exo_play)!!.performClick()
            assertTrue(service.player!!.isPlaying)
            until("it ends") { service.player?.playbackState == Player.STATE_ENDED }

            // Two seconds later, the service having read the ended position, the user clears its notification
            val later = System.currentTimeMillis() + 2000
            // Polls the wall clock, so the wait lasts two real seconds.
            until("two seconds pass") { System.currentTimeMillis() > later }
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            // Sending the delete intent acts as the user clearing the ended notification.
            notifications.getNotification(AudioPlayerService.NOTIFICATION_ID).deleteIntent.send()
            until("the play event is tracked") { tracked.isNotEmpty() }
        } finally {
            EventTracker.unregisterTracker(tracker)
        }

        // single fails if no event or more than one event was tracked.
        val event = tracked.single()
        assertEquals("play_audio", event.name)
        // Only these six keys are compared, and any other parameter the event carries is ignored;
        // after playing to the end, cp is expected to be 100.
        assertEquals(
            mapOf("subscriber" to "true", "msisdn" to "5511911129999", "asset_type" to "audio", "cp" to "100", "id" to "a1", "title" to "Respiração"),
            event.params.filterKeys { it in setOf("subscriber", "msisdn", "asset_type", "cp", "id", "title") }
        )
    }
}
