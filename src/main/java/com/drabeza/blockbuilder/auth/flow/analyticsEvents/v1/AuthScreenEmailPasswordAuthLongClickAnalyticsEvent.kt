/*
 * Builds a "long_click" event with screen_name and button_name both set to "login_email"; only its
 * name sets it apart from the matching click event.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenEmailPasswordAuthLongClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "long_click"
    override var params: Map<String, String> = mapOf(Pair("screen_name", "login_email"), Pair("button_name", "login_email"))
}
