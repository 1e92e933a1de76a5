/*
 * Analytics event for a tap on the confirm button of the coupon subscription screen, with the
 * screen and button named in its parameters.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard.analyticsEvents

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

internal class RedeemGiftCardConfirmClickAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
            "screen_name" to "subscribe_coupon",
            "button_name" to "confirm"
        )
}
