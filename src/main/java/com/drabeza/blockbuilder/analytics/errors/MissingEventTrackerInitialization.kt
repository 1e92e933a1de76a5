package com.drabeza.blockbuilder.analytics.errors

/**
 * Thrown when an event is tracked while no tracker is registered.
 */
class MissingEventTrackerInitialization :
    IllegalStateException("No tracker is registered. Please initialize the EventTracker first.")
