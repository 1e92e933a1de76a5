/*
 * Analytics screen_open event naming the subscribe_carrier_msisdn_error screen, sent as an
 * identified-user event once track is called.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class InputMsisdnBillingScreenErrorAnalyticsEvent(): IdentifiedUserAnalyticsEvent() {
    override var name: String = "screen_open"

    override var params: Map<String, String> = mapOf(
        "screen_name" to "subscribe_carrier_msisdn_error"
    )
}
