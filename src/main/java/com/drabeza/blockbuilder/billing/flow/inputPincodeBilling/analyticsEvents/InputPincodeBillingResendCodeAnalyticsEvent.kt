/*
 * Click event for the resend-pin button. It uses the same screen name as the confirm event and
 * differs only in the button_name value.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class InputPincodeBillingResendCodeAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
        "screen_name" to "subscribe_carrier_pin_confirmation",
        "button_name" to "resend_pin"
    )
}
