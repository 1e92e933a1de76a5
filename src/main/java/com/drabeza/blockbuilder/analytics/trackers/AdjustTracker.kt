package com.drabeza.blockbuilder.analytics.trackers

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker

class AdjustTracker : Tracker {
    override fun track(event: AnalyticsEvent) {
    }
}
