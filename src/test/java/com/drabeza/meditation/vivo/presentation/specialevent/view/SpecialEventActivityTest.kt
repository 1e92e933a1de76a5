package com.drabeza.meditation.vivo.presentation.specialevent.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.until
import com.drabeza.meditation.vivo.all
import com.drabeza.meditation.vivo.publishRemoteConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A special event that Remote Config enables shows as a card on the home tab; the card opens the
 * event's screen, which lists its meditations, and a meditation opens in its collection.
 */
@RunWith(AppTestRunner::class)
class SpecialEventActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150082L)

    @Test
    fun theHomeCardOpensTheEventWhoseMeditationOpensInItsCollection() = try {
        publishRemoteConfig(JSONObject().put("android_enabled_special_event_list", """[{"eventId": "calm_week", "title": "Semana da calma",
            "summary": "Sete dias de pausa", "icon": "", "primaryColor": "#FF6A4FC8", "backgroundColor": "#FF333333",
            "fullDescription": "Uma semana para desacelerar.", "startDate": "2026-12-01", "endDate": "2026-12-31",
            "videoUrl": "", "thumbVideoUrl": "", "liteMeditations": [], "defaultMeditations": [
            {"objectiveId": "sleep_better", "collectionId": "sleep_basics", "meditationId": "relax_body"}]}]""").toString())
        val home = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        var card: View? = null
        until("the event's card") {
            card = home.window.decorView.all().firstOrNull { it.parent is RecyclerView && it.all().any { v -> v is TextView && v.text == "Semana da calma" } }
            card != null
        }
        card!!.performClick()

        val event = Robolectric.buildActivity(SpecialEventActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = event.findViewById<RecyclerView>(R.id.recyclerview)!!
        until("the event's meditation") { list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals("Relaxar o corpo", row.findViewById<TextView>(R.id.meditationTitle)!!.text.toString())
        assertEquals("Sono tranquilo", row.findViewById<TextView>(R.id.collectionTitle)!!.text.toString())

        row.performClick()
        val opened = shadowOf(event).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, opened.component?.className)
        assertEquals("relax_body", (opened.getSerializableExtra("MEDITATION_TO_PLAY") as Meditation).id)
    } finally {
        publishRemoteConfig("{}")
    }
}
