/*
 * Builds a button-click event: type 1 gives "contact_us"/"back", and any other type gives
 * "opening"/"subscribe".
 */
package app.analytics

import app.analytics.base.ButtonClickEvent

class SubscribeOrContactUsEvent(type: Int) : ButtonClickEvent(
    if (type == 1) "contact_us" else "opening",
    if (type == 1) "back" else "subscribe"
)
