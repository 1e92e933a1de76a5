/*
 * Builds a "click" event with fixed parameters screen_name "login" and button_name "agree"; it
 * differs from the terms click only in the button name.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenTermsCheckClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(Pair("screen_name", "login"), Pair("button_name", "agree"))
}
