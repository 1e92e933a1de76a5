/*
 * Analytics event for a closed screen under the fixed name "screen", passing the screen name and
 * the whole seconds spent as string parameters.
 */
package com.drabeza.blockbuilder.flow.analytics

import com.drabeza.blockbuilder.core.analytics.events.v1.NetworkAwareAnalyticsEvent

class ScreenClosedAnalyticsEvent(screenName: String,
                                 screenTimeInSeconds: Long
) :
        NetworkAwareAnalyticsEvent() {

    override var name: String = "screen"
    override var params: Map<String, String> = mapOf("screen_name" to screenName,
                                "screen_time" to screenTimeInSeconds.toString()
    )
}
