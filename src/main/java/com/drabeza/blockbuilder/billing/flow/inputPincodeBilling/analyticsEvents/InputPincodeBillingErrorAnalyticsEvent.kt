/*
 * Error event for a rejected pin whose parameters include the screen time passed in. params is
 * filled in init because it depends on that constructor argument, so 42 becomes "42".
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class InputPincodeBillingErrorAnalyticsEvent(screenTimeInSeconds: Long) : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "error"
    override var params: Map<String, String>

    init {
        params = mapOf(
            "screen_name" to "subscribe_carrier_error_pin",
            "reason" to "error_pin",
            "screen_time" to screenTimeInSeconds.toString()
        )
    }
}
