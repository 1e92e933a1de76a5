/*
 * Builds a "click" event for the button "privacy" on the screen "login"; both values are fixed
 * literals, not constructor inputs.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenPrivacyPolicyClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(Pair("screen_name", "login"), Pair("button_name", "privacy"))
}
