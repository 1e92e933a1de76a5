/*
 * Builds an event named "long_click_login_email" with an empty parameter map, so the name alone
 * carries both the action and the target.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class NewAuthScreenEmailPasswordAuthLongClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "long_click_login_email"
    override var params: Map<String, String> = mutableMapOf()
}
