package account

import app.analytics.base.ButtonClickEvent

/**
 * The home tab was clicked while the profile tab was shown.
 */
class ProfileHomeClickEvent : ButtonClickEvent("profile", "opening")
