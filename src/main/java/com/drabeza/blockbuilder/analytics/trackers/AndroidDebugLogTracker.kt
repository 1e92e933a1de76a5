/*
 * Writes each tracked event to the Android debug log under the given tag, using the event's
 * toString, but only when the flag passed at construction is true; otherwise track does nothing.
 */
package com.drabeza.blockbuilder.analytics.trackers

import android.util.Log

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker

class AndroidDebugLogTracker(
    private val logTag: String,
    private val debugAnalyticsTrackerEnaled: Boolean
) : Tracker {

    override fun track(event: AnalyticsEvent) {
        if (debugAnalyticsTrackerEnaled) {
            Log.d(logTag, "Tracking the following event: $event")
        }
    }
}
