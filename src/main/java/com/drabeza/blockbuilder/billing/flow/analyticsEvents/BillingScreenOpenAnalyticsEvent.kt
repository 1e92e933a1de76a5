/*
 * Describes a billing screen opening as a "screen_open" event whose only parameter is the screen
 * name.
 */
package com.drabeza.blockbuilder.billing.flow.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class BillingScreenOpenAnalyticsEvent(screenName: String) : SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = "screen_open"

    override var params: Map<String, String> = mapOf(
        "screen_name" to screenName
    )
}
