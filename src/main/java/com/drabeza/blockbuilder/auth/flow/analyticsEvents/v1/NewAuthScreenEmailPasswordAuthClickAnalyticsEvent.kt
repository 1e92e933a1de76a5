/*
 * Builds an event named "click_login_email" with no parameters; the screen and button are encoded
 * in the name instead of in params.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class NewAuthScreenEmailPasswordAuthClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click_login_email"
    override var params: Map<String, String> = mutableMapOf()
}
