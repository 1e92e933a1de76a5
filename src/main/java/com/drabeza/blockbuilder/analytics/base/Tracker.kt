package com.drabeza.blockbuilder.analytics.base

/**
 * Sends analytics events to one platform.
 */
interface Tracker {
    fun track(event: AnalyticsEvent)
}
