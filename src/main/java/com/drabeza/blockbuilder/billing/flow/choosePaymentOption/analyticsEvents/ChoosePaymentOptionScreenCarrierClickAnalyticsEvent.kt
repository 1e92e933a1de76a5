/*
 * Fixed "click" event for the carrier option on the "subscribe" screen; the presenter tracks it
 * together with the newer carrier event.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class ChoosePaymentOptionScreenCarrierClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf("screen_name" to "subscribe",
            "button_name" to "carrier_subscription")
}
