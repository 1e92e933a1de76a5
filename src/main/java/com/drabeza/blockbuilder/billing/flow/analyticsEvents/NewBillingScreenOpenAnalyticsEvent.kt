/*
 * Describes a billing screen opening as an event named exactly after the screen, with no
 * parameters.
 */
package com.drabeza.blockbuilder.billing.flow.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class NewBillingScreenOpenAnalyticsEvent(screenName: String) : SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = screenName

    override var params: Map<String, String> = mutableMapOf()
}
