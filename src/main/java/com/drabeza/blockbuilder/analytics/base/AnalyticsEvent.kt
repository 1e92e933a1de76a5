package com.drabeza.blockbuilder.analytics.base

import com.drabeza.blockbuilder.analytics.EventTracker

abstract class AnalyticsEvent {
    abstract var name: String
    abstract var params: Map<String, String>
    /**
     * V1 unless a subclass such as V2AnalyticsEvent reports another version.
     */
    open val version = AnalyticsEventVersion.V1

    /**
     * This text is what AndroidDebugLogTracker writes to the log.
     */
    override fun toString() = "AnalyticsEvent(name='$name', params=$params, version=${version.readableName})"

    /**
     * Hands this event to EventTracker.track.
     */
    open fun track() {
        EventTracker.track(this)
    }
}
