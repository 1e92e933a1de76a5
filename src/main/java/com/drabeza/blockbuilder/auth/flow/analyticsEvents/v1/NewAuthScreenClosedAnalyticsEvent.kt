/*
 * Builds an event whose name is the screen name followed by "_closed" (for example, "login"
 * becomes "login_closed"), with screen_time as its only parameter.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class NewAuthScreenClosedAnalyticsEvent(screenName: String, screenTimeInSeconds: Long) : IdentifiedUserAnalyticsEvent() {
    override var name: String = "${screenName}_closed"
    override var params: Map<String, String> = mapOf(Pair("screen_time", screenTimeInSeconds.toString()))
}
