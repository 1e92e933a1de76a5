/*
 * Newer-style event whose name alone identifies the carrier option, with an empty parameter map,
 * tracked right after the older click event.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class NewChoosePaymentOptionScreenCarrierClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click_carrier_subscribe"
    override var params: Map<String, String> = mutableMapOf()
}
