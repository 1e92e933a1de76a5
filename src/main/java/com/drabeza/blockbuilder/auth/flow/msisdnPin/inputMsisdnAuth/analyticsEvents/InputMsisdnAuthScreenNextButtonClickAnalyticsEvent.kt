package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

/**
 * Representation of the event that is fired when the user clicks the next button of the
 * MSISDN login screen.
 */
internal class InputMsisdnAuthScreenNextButtonClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    /**
     * login_msisdn names the input screen itself, separate from the erro_general_login_msisdn
     * error screen.
     */
    override var params: Map<String, String> = mapOf(
        "screen_name" to "login_msisdn",
        "button_name" to "next"
    )
}
