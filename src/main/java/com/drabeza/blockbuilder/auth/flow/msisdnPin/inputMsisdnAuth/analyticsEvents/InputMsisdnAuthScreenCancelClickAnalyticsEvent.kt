package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

/**
 * Representation of the event that is fired when the user clicks the back button of the
 * MSISDN login error screen.
 */
internal class InputMsisdnAuthScreenCancelClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    /**
     * screen_name matches the screen-open event for the error screen, so this back click groups
     * with it.
     */
    override var params: Map<String, String> = mapOf(
        "screen_name" to "erro_general_login_msisdn",
        "button_name" to "back"
    )
}
