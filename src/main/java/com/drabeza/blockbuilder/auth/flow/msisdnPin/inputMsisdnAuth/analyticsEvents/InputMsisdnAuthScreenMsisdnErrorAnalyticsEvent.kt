package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

/**
 * Representation of the event that is fired when an MSISDN error occurs in the
 * MSISDN login screen.
 */
internal class InputMsisdnAuthScreenMsisdnErrorAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "error"
    /**
     * Keyed to error_login_msisdn, not the erro_general_login_msisdn screen used by the click
     * events.
     */
    override var params: Map<String, String> = mapOf(
        "screen_name" to "error_login_msisdn"
    )
}
