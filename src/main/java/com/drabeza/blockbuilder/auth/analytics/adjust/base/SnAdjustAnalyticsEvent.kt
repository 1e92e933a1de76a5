package com.drabeza.blockbuilder.auth.analytics.adjust.base

/**
 * Adjust analytics event whose name is the given token.
 */
class SnAdjustAnalyticsEvent(
    token: String
) : IdentifiedAdjustAnalyticsEvent() {
    /**
     * The caller supplies the event name instead of a fixed per-class value.
     */
    override var name: String = token
}
