package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

/**
 * Sent as an error event, with screen_time as the decimal text of the seconds given, e.g. 12
 * becomes "12".
 */
class ChooseCarrierPlanTermsNotAcceptedAnalyticsEvent(screenTimeInSeconds: Long) : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "error"
    override var params: Map<String, String> = mapOf(
            "screen_name" to "subscribe_carrier",
            "reason" to "accept_terms",
            "screen_time" to screenTimeInSeconds.toString()
    )
}
