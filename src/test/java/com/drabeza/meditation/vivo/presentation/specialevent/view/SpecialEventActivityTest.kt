/*
 * Publishes a one-event list through Remote Config, builds the home screen and polls its views for
 * the event's card, then builds each following screen from the intent the one before it started.
 * The video test serves a silent clip from the media rule's server for every request and polls the
 * player while moving Robolectric's clock on. Each test clears Remote Config in a finally so the
 * event does not reach other tests.
 */
package com.drabeza.meditation.vivo.presentation.specialevent.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.MediaHost
import com.drabeza.meditation.vivo.silentWav
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.videoplayer.VideoPlayerActivity
import com.drabeza.meditation.vivo.until
import com.drabeza.meditation.vivo.all
import com.drabeza.meditation.vivo.publishRemoteConfig
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A special event that Remote Config enables shows as a card on the home tab; the card opens the
 * event's screen, which lists its meditations, and a meditation opens in its collection; the
 * event's video card plays its video from the media host.
 */
@RunWith(AppTestRunner::class)
class SpecialEventActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150082L)

    @get:Rule
    val media = MediaHost()

    // The home tab's card of the event that Remote Config publishes
    private fun openEventFromHome(videoUrl: String): SpecialEventActivity {
        // The list is a single JSON string value under the flag key, escaped by JSONObject;
        // videoUrl is spliced in and left empty when the video card isn't needed, and the one
        // default meditation gives only ids, no titles.
        publishRemoteConfig(JSONObject().put("android_enabled_special_event_list", """[{"eventId": "calm_week", "title": "Semana da calma",
            "summary": "Sete dias de pausa", "icon": "", "primaryColor": "#FF6A4FC8", "backgroundColor": "#FF333333",
            "fullDescription": "Uma semana para desacelerar.", "startDate": "2026-12-01", "endDate": "2026-12-31",
            "videoUrl": "$videoUrl", "thumbVideoUrl": "", "liteMeditations": [], "defaultMeditations": [
            {"objectiveId": "sleep_better", "collectionId": "sleep_basics", "meditationId": "relax_body"}]}]""").toString())
        val home = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        var card: View? = null
        until("the event's card") {
            // Searches the whole window for a direct child of any RecyclerView whose subtree holds
            // a TextView with the event's title; card is set on each poll, so the last look wins.
            card = home.window.decorView.all().firstOrNull { it.parent is RecyclerView && it.all().any { v -> v is TextView && v.text == "Semana da calma" } }
            card != null
        }
        card!!.performClick()
        return Robolectric.buildActivity(SpecialEventActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun theHomeCardOpensTheEventWhoseMeditationOpensInItsCollection() = try {
        val event = openEventFromHome("")
        val list = event.findViewById<RecyclerView>(R.id.recyclerview)!!
        until("the event's meditation") { list.childCount > 0 }
        // The empty state may be GONE or INVISIBLE, just not shown next to the rows.
        assertNotEquals("the empty state beside the rows", View.VISIBLE, event.findViewById<View>(R.id.tv_empty_state)!!.visibility)
        val row = list.getChildAt(0)
        // Neither title is in the published config, so both come from resolving its ids against
        // the signed-in user's content.
        assertEquals("Relaxar o corpo", row.findViewById<TextView>(R.id.meditationTitle)!!.text.toString())
        assertEquals("Sono tranquilo", row.findViewById<TextView>(R.id.collectionTitle)!!.text.toString())

        row.performClick()
        val opened = shadowOf(event).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, opened.component?.className)
        // The meditation travels as a Serializable extra under MEDITATION_TO_PLAY, and only its id
        // is compared.
        assertEquals("relax_body", (opened.getSerializableExtra("MEDITATION_TO_PLAY") as Meditation).id)
    } finally {
        publishRemoteConfig("{}")
    }

    @Test
    fun theEventsVideoCardPlaysItsVideo() = try {
        // Two seconds of silence is served for any path, which is where the 2000 ms duration
        // checked below comes from.
        val video = silentWav(2)
        media.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(video))
        }
        // The URL's host is localhost, and the request line checked below shows the media rule's
        // server answered it.
        val event = openEventFromHome("http://localhost/media/event.mp4")

        event.findViewById<View>(R.id.cv_video)!!.performClick()
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(event).nextStartedActivity).setup().get()
        // ExoPlayer's playback thread schedules its work by Robolectric's clock, which the wait moves on
        var played: Player? = null
        until("the video playing") {
            // Each poll moves the clock on 50 ms so the player can advance, and it accepts either
            // playing or already ended, since a two-second clip may be over between looks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            played = player.findViewById<PlayerView>(R.id.player_view)?.player?.takeIf { it.isPlaying || it.playbackState == Player.STATE_ENDED }
            played != null
        }
        assertEquals(2000L, played!!.duration)
        // takeRequest gives the first request the server recorded, showing the player fetched
        // exactly the configured URL.
        assertEquals("GET http://localhost/media/event.mp4 HTTP/1.1", media.server.takeRequest().requestLine)
    } finally {
        // Clearing Remote Config keeps the event off the home tab of later tests.
        publishRemoteConfig("{}")
    }
}
