package restoreevents

import app.analytics.base.ButtonClickEvent

/**
 * The restore screen's "restore through Google Play" tap; type 2 is the restore screen, the only
 * one that sends it.
 */
class RestoreSuccessEvent(type: Int) : ButtonClickEvent("restore", "restore_google_play")
