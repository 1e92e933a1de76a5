/*
 * Analytics event under the fixed name "screen_open", carrying the opened screen's name as its
 * only parameter.
 */
package com.drabeza.blockbuilder.flow.analytics

import com.drabeza.blockbuilder.core.analytics.events.v1.NetworkAwareAnalyticsEvent

class ScreenOpenAnalyticsEvent(screenName: String) : NetworkAwareAnalyticsEvent() {

    override var name: String = "screen_open"
    override var params: Map<String, String> = mapOf("screen_name" to screenName)
}
