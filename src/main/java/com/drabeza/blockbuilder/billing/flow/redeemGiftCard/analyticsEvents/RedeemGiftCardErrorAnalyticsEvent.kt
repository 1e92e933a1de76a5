/*
 * Analytics event for a failed coupon redemption on the coupon subscription screen, tagged with
 * the reason "error_coupon" in its parameters.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

internal class RedeemGiftCardErrorAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "error"
    override var params: Map<String, String> = mapOf(
            "screen_name" to "subscribe_coupon",
            "reason" to "error_coupon"
        )
}
