/*
 * Sends a screen event named after the given screen, with parameters that start empty. Tracking
 * runs on the shared analytics executor.
 */
package com.drabeza.blockbuilder.analytics.adjust.base

import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent

/**
 * Base class to track a Firebase Screen Event.
 * */
class FirebaseScreenEvent(screenName: String) : AnalyticsEvent() {

    override var name: String = screenName

    override var params: Map<String, String> = mutableMapOf()

    override fun track() {
        // Tracking happens off the caller's thread, after earlier submitted tasks.
        EventTracker.analyticsExecutor.submit {
            super.track()
        }
    }
}
