package com.drabeza.blockbuilder.analytics.adjust.base

import android.util.Log
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent

/**
 * Parent class for Adjust events.
 * [token]: the Adjust event token, taken from the event name.
 * */
abstract class AdjustAnalyticsEvent : AnalyticsEvent() {

    /**
     * The event name doubles as the Adjust token.
     */
    val token: String
        get() = name

    override var params: Map<String, String> = mutableMapOf()

    override fun track() {
        // Queued on the shared single-thread executor, so tracking leaves the caller's thread and
        // keeps submission order.
        EventTracker.analyticsExecutor.submit {
            Log.e("ADJUST_TRACKER", "Tracking event NAME = $token, params = $params")
            super.track()
        }
    }
}
