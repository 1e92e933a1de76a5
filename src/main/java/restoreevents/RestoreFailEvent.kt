package restoreevents

import app.analytics.base.ButtonClickEvent

/**
 * The restore screen's "restore by phone number" tap; type 2 is the restore screen, the only one
 * that sends it.
 */
class RestoreFailEvent(type: Int) : ButtonClickEvent("restore", "restore_msisdn")
