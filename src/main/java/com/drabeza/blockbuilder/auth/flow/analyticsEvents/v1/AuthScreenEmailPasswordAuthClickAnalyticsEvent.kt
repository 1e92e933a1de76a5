/*
 * Builds a generic "click" event whose screen_name and button_name are both fixed to
 * "login_email", so it needs no constructor input.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenEmailPasswordAuthClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(Pair("screen_name", "login_email"), Pair("button_name", "login_email"))
}
