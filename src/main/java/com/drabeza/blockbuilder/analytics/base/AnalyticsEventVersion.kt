package com.drabeza.blockbuilder.analytics.base

/**
 * The event format; EventTracker only tracks events of the configured version.
 */
enum class AnalyticsEventVersion(val readableName: String) {
    V1("v1"),
    V2("v2")
}
