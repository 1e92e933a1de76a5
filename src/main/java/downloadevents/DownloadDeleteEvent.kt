package downloadevents

import app.analytics.base.ButtonClickEvent

/**
 * The subscription screen's dismiss tap; type 2 is the subscription screen, the only one that
 * sends it.
 */
class DownloadDeleteEvent(type: Int) : ButtonClickEvent("subscription", "dismiss")
