/*
 * Describes a billing screen closing, with the screen name built into the event name instead of
 * sent as a parameter.
 */
package com.drabeza.blockbuilder.billing.flow.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class NewBillingScreenClosedAnalyticsEvent(
    screenName: String,
    screenTimeInSeconds: Long
) : SubscriptionInfoAwareAnalyticsEvent() {

    /**
     * For example, "paywall" gives "paywall_closed".
     */
    override var name: String = "${screenName}_closed"

    override var params: Map<String, String> = mapOf(
        "screen_time" to screenTimeInSeconds.toString()
    )
}
