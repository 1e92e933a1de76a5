/*
 * Builds an event named "click_login_facebook" with an empty parameter map, so the name identifies
 * both the action and the button.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class NewAuthScreenFacebookAuthClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click_login_facebook"
    override var params: Map<String, String> = mutableMapOf()
}
