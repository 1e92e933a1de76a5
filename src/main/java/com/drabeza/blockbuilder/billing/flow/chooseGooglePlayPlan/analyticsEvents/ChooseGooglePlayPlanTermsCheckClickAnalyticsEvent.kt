/*
 * Describes the click analytics event for the agree button on the subscribe_google_play screen:
 * named click, with screen_name and button_name set when the event is built.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

internal class ChooseGooglePlayPlanTermsCheckClickAnalyticsEvent() :
    SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = "click"
    override var params: Map<String, String> =
        mapOf(
            "screen_name" to "subscribe_google_play",
            "button_name" to "agree"
        )

}
