package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

/**
 * Representation of the event that is fired when the MSISDN login error screen is opened.
 */
internal class InputMsisdnAuthScreenErrorAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    /**
     * Shares its screen_name with the back and resend click events, so all three can be joined.
     */
    override var name: String = "screen_open"
    override var params: Map<String, String> = mapOf(
        "screen_name" to "erro_general_login_msisdn"
    )
}
