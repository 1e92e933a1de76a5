package account

import app.analytics.events2.GenericScreenEvent

/**
 * The profile tab was opened; the profile counterpart of OpeningDefaultEvent.
 */
class ProfileEvent : GenericScreenEvent("profile", 6)
