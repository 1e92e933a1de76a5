/*
 * Analytics event named user_did_restore that carries the restored sku in params, before the
 * inherited track() appends subscription state.
 */
package com.drabeza.blockbuilder.billing.analytics.events.v1

class SubscriptionRestoredAnalyticsEvent(
    sku: String
) : SubscriptionInfoAwareAnalyticsEvent() {

    companion object {
        internal const val EVENT_NAME = "user_did_restore"

        internal const val EVENT_PROPERTY_SKU = "sku"
    }

    override var name: String = EVENT_NAME

    override var params: Map<String, String> = mapOf()

    init {
        params += EVENT_PROPERTY_SKU to sku
    }
}
