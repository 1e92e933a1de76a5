/*
 * Builds a "screen_open" event that stores the given screen name, unchanged, as its only parameter
 * under "screen_name".
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenOpenAnalyticsEvent(screenName: String) : IdentifiedUserAnalyticsEvent() {
    override var name: String = "screen_open"
    override var params: Map<String, String> = mapOf(Pair("screen_name", screenName))
}
