/*
 * Describes a billing screen closing as a "screen" event that carries the screen's name and the
 * time it was shown.
 */
package com.drabeza.blockbuilder.billing.flow.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class BillingScreenClosedAnalyticsEvent(
    screenName: String,
    screenTimeInSeconds: Long
) : SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = "screen"

    /**
     * Seconds are sent as a decimal string, so 42L becomes "42".
     */
    override var params: Map<String, String> = mapOf(
        "screen_name" to screenName,
        "screen_time" to screenTimeInSeconds.toString()
    )
}
