/*
 * Picks both button-click strings from screenId; unknown ids give explore and opening.
 */
package app.analytics.event

import app.analytics.base.ButtonClickEvent

class NavigationEvent(screenId: Int) : ButtonClickEvent(
    when (screenId) {
        1 -> "opening"
        2 -> "settings"
        else -> "explore"
    },
    when (screenId) {
        1 -> "profile"
        2 -> "terms"
        else -> "opening"
    },
)
