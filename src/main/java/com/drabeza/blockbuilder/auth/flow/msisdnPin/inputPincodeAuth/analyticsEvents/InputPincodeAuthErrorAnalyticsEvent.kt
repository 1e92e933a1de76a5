/*
 * Defines an analytics event named "error" that tags its screen_name parameter as "error_pin" for
 * an identified user.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class InputPincodeAuthErrorAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "error"
    override var params: Map<String, String> = mapOf("screen_name" to "error_pin")
}
