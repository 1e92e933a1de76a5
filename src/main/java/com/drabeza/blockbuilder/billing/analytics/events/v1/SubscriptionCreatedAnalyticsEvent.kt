/*
 * Analytics event named user_did_subscribe that carries the purchased sku as its only
 * construction-time param, before the inherited track() adds subscription state.
 */
package com.drabeza.blockbuilder.billing.analytics.events.v1

class SubscriptionCreatedAnalyticsEvent(
    sku: String
) : SubscriptionInfoAwareAnalyticsEvent() {

    companion object {
        internal const val EVENT_NAME = "user_did_subscribe"

        internal const val EVENT_PROPERTY_SKU = "sku"
    }

    override var name: String = EVENT_NAME

    override var params: Map<String, String> = mapOf()

    init {
        params += EVENT_PROPERTY_SKU to sku
    }
}
