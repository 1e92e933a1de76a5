/*
 * Fixed "click" event for the gift card option on the "subscribe" screen, sent with button name
 * "have_a_coupon" alongside the newer event.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class ChoosePaymentOptionScreenGiftCardClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf("screen_name" to "subscribe",
            "button_name" to "have_a_coupon")
}
