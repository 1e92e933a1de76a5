package com.drabeza.blockbuilder.analytics.base

/**
 * Base of the events in the V2 format.
 */
abstract class V2AnalyticsEvent : AnalyticsEvent() {
    override val version = AnalyticsEventVersion.V2
}
