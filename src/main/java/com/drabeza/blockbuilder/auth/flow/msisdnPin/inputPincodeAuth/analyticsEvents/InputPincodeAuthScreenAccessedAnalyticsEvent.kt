/*
 * Defines an analytics event named "screen" that tags its screen_name parameter as
 * "pin_confirmation" for an identified user.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class InputPincodeAuthScreenAccessedAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "screen"
    override var params: Map<String, String> = mapOf("screen_name" to "pin_confirmation")
}
