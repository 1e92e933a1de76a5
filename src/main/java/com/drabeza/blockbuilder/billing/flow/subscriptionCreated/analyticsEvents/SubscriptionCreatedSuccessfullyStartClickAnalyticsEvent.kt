/*
 * Defines the analytics event sent when the start button on the subscription success screen is
 * tapped, as a click with screen and button parameters.
 */
package com.drabeza.blockbuilder.billing.flow.subscriptionCreated.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class SubscriptionCreatedSuccessfullyStartClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = "click"
    override var params: Map<String, String> = mapOf("screen_name" to "subscribe_success",
                                                     "button_name" to "start")
}
