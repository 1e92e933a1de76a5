/*
 * Builds a "screen" event that holds the screen name and the time spent on it; for example,
 * screenTimeInSeconds 42 is stored as the string "42" under "screen_time".
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenClosedAnalyticsEvent(screenName: String, screenTimeInSeconds: Long) : IdentifiedUserAnalyticsEvent() {
    override var name: String = "screen"
    override var params: Map<String, String> = mapOf(Pair("screen_name", screenName), Pair("screen_time", screenTimeInSeconds.toString()))
}
