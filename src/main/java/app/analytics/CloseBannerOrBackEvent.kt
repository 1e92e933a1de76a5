/*
 * Builds a button-click event: type 1 gives "meditation"/"back", and any other type gives
 * "opening"/"close_b2b_banner".
 */
package app.analytics

import app.analytics.base.ButtonClickEvent

class CloseBannerOrBackEvent(type: Int) : ButtonClickEvent(
    if (type == 1) "meditation" else "opening",
    if (type == 1) "back" else "close_b2b_banner"
)
