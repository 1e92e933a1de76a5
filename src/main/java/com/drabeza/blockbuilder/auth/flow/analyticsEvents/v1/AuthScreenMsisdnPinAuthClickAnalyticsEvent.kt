/*
 * Builds a generic "click" event with screen_name and button_name both fixed to "login_msisdn"; it
 * takes no constructor arguments.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenMsisdnPinAuthClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(Pair("screen_name", "login_msisdn"), Pair("button_name", "login_msisdn"))
}
