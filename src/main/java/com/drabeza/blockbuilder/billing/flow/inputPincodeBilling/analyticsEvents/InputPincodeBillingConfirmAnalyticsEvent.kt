/*
 * Click event for the confirm button on the carrier pin confirmation screen, with a fixed name and
 * fixed screen and button parameters.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class InputPincodeBillingConfirmAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
        "screen_name" to "subscribe_carrier_pin_confirmation",
        "button_name" to "confirm"
    )
}
