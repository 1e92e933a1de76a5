/*
 * Analytics click event for the next button on the subscribe_carrier_msisdn screen, sent as an
 * identified-user event when track is called.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class InputMsisdnBillingContinueClickAnalyticsEvent(): IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"

    override var params: Map<String, String> = mapOf(
        "screen_name" to "subscribe_carrier_msisdn",
        "button_name" to "next"
    )
}
