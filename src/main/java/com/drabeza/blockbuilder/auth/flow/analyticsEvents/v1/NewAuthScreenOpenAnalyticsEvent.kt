/*
 * Builds an event whose name is exactly the given screen name and which has no parameters; for
 * example, "login" yields an event named "login".
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class NewAuthScreenOpenAnalyticsEvent(screenName: String) : IdentifiedUserAnalyticsEvent() {
    override var name: String = screenName
    override var params: Map<String, String> = mutableMapOf()
}
