package com.drabeza.blockbuilder.analytics.errors

/**
 * Thrown when an event is tracked before EventTracker.initialize set the analytics version.
 */
class MissingAnalyticsVersionConfigurationException :
    IllegalStateException("The analytics version is not configured. Please initialize the EventTracker first.")
