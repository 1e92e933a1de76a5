package detailsevents

import app.analytics.base.ButtonClickEvent

/**
 * The subscription screen's "details" tap.
 */
class DetailsClickedEvent : ButtonClickEvent("subscription", "details")
