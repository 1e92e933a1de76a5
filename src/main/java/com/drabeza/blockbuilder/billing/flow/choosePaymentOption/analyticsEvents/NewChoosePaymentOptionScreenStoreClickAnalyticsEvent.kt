/*
 * Newer-style event whose name alone identifies the store option, with an empty parameter map,
 * tracked right after the older click event.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class NewChoosePaymentOptionScreenStoreClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click_store_subscribe"
    override var params: Map<String, String> = mutableMapOf()
}
