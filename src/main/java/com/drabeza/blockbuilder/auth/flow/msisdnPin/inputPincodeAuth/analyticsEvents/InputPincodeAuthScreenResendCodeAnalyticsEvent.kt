/*
 * Defines the "click" analytics event for the resend_pin button on the pin_confirmation screen,
 * which the presenter tracks when a pincode resend is requested.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class InputPincodeAuthScreenResendCodeAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf("screen_name" to "pin_confirmation", "button_name" to "resend_pin")
}
