package com.drabeza.blockbuilder.analytics.trackers

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.drabeza.blockbuilder.analytics.adjust.base.AdjustAnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker

class AdjustTracker : Tracker {
    override fun track(event: AnalyticsEvent) {
        // EventTracker hands only Adjust events to this tracker; their name is the Adjust token.
        val adjustEvent = event as? AdjustAnalyticsEvent ?: return
        Adjust.trackEvent(AdjustEvent(adjustEvent.token).apply {
            adjustEvent.params.forEach { (key, value) -> addCallbackParameter(key, value) }
        })
    }
}
