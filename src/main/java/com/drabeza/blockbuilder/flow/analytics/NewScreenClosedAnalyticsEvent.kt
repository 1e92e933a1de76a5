/*
 * Analytics event reporting that a screen closed, named after the screen and carrying the seconds
 * spent on it.
 */
package com.drabeza.blockbuilder.flow.analytics

import com.drabeza.blockbuilder.core.analytics.events.v1.NetworkAwareAnalyticsEvent

class NewScreenClosedAnalyticsEvent(screenName: String, screenTimeInSeconds: Long) :
    NetworkAwareAnalyticsEvent() {

    /**
     * For screenName "home" this yields "home_closed".
     */
    override var name: String = "${screenName}_closed"

    override var params: Map<String, String> = mutableMapOf("screen_time" to screenTimeInSeconds.toString())
}
