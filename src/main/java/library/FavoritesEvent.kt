package library

import app.analytics.base.ButtonClickEvent

/**
 * The explore tab was clicked; screenId 1 is the home tab ("opening"), as in NavigationEvent.
 */
class FavoritesEvent(screenId: Int) : ButtonClickEvent(if (screenId == 1) "opening" else "explore", "explore")
