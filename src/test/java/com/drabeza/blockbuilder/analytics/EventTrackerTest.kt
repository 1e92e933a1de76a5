/*
 * Registers a collecting tracker and a custom-parameter action on EventTracker, tracks one
 * V1-style event and one V2 event, and expects only the first to arrive, with user_access added to
 * its parameters. The tracker is unregistered in finally so it does not catch events from later
 * tests; the custom-parameter action stays registered.
 */
package com.drabeza.blockbuilder.analytics

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.analytics.base.V2AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner

@RunWith(AppTestRunner::class)
class EventTrackerTest {

    @Test
    fun eventsOfTheConfiguredVersionReachTheTrackersWithTheCustomParameters() {
        val tracked = mutableListOf<Map<String, String>>()
        val tracker = object : Tracker {
            override fun track(event: AnalyticsEvent) {
                tracked += event.params
            }
        }
        EventTracker.registerTracker(tracker)
        // The action changes the event's params before the trackers see them, which is why the
        // recorded map has two entries.
        EventTracker.registerAddCustomParametersAction { it.params += "user_access" to "premium" }

        try {
            object : AnalyticsEvent() {
                override var name = "screen_open"
                override var params: Map<String, String> = mapOf("screen_name" to "home")
            }.track()
            // The app tracks V1 events: a V2 one is dropped.
            object : V2AnalyticsEvent() {
                override var name = "screen_open"
                override var params: Map<String, String> = mapOf("screen_name" to "v2")
            }.track()
        } finally {
            EventTracker.unregisterTracker(tracker)
        }

        assertEquals(listOf(mapOf("screen_name" to "home", "user_access" to "premium")), tracked)
    }
}
