package account

import app.analytics.events2.GenericScreenEvent

/**
 * The profile tab was left after screenTime seconds; the profile counterpart of TimedOpeningEvent.
 */
class TimedEvent(screenTime: Long) : GenericScreenEvent("profile", screenTime, 5)
