/*
 * Analytics event for a close-button tap: named "click", carrying the caller's screen name and a
 * fixed "close" button name.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class BillingCloseButtonClickAnalyticsEvent(screenName: String) : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf("screen_name" to screenName,
            "button_name" to "close")
}
