package com.drabeza.blockbuilder.analytics.base

/**
 * An accessibility setting event, tracked only while the setting is on.
 */
abstract class AccessibilityEvent : AnalyticsEvent() {
    abstract val isEnabled: Boolean
}
