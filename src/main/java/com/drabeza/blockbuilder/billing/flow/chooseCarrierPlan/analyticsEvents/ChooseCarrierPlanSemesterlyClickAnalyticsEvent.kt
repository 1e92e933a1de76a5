package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

/**
 * Tracked when a semesterly plan is tapped on the subscribe_carrier screen.
 */
class ChooseCarrierPlanSemesterlyClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
            "screen_name" to "subscribe_carrier",
            "button_name" to "semesterly_subscription"
    )
}
