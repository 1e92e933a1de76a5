package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

/**
 * Representation of the event that is fired when the user clicks the resend code button of the
 * MSISDN login error screen.
 */
internal class InputMsisdnAuthScreenResendCodeClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    /**
     * Shares name and screen_name with the back click. Only button_name resend_pin tells them
     * apart.
     */
    override var params: Map<String, String> = mapOf(
        "screen_name" to "erro_general_login_msisdn",
        "button_name" to "resend_pin"
    )
}
