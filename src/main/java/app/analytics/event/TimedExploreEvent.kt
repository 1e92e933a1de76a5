/*
 * Explore screen event carrying the screen time, tagged with type 5.
 */
package app.analytics.event

import app.analytics.events2.GenericScreenEvent

class TimedExploreEvent(screenTime: Long) : GenericScreenEvent(
    screenName = "explore",
    screenTime = screenTime,
    type = 5,
)
