/*
 * A screen event for the "opening" screen that carries the time spent and passes 5 to its base.
 */
package app.analytics

import app.analytics.events2.GenericScreenEvent

class TimedOpeningEvent(timeSpent: Long) : GenericScreenEvent("opening", timeSpent, 5)
