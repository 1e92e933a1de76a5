/*
 * Forwards each event's name and params map unchanged to the analytics object from the given SDK.
 * That object is fetched once, when the tracker is constructed.
 */
package com.drabeza.blockbuilder.analytics.trackers

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.kiwi.sdk.api.KiwiAnalytics
import com.drabeza.kiwi.sdk.api.KiwiSDK

class KiwiTracker(private val kiwiSdk: KiwiSDK) : Tracker {
    private val kiwiAnalytics: KiwiAnalytics = kiwiSdk.analytics()

    override fun track(event: AnalyticsEvent) {
        kiwiAnalytics.trackEvent(event.name, event.params)
    }
}
