/*
 * Describes an analytics event named error with reason accept_terms on the subscribe_google_play
 * screen. The caller's screenTimeInSeconds is stored as a decimal string under screen_time, so 42
 * becomes "42".
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

internal class ChooseGooglePlayPlanTermsNotAcceptedAnalyticsEvent(screenTimeInSeconds: Long) :
    SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "error"
    override var params: Map<String, String> =
        mapOf(
            "screen_name" to "subscribe_google_play",
            "reason" to "accept_terms",
            "screen_time" to screenTimeInSeconds.toString()
    )
}
