/*
 * Handles the favourite toggle on the settings screen as a (ProfileToggleItem, Boolean) function,
 * reaching the presenter through the activity.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import app.analytics.events.WelcomeEvent

class ToggleChangeListener internal constructor(private val activity: SettingsActivity) :
    (ProfileToggleItem, Boolean) -> Unit {
    /** Triggered when checked status changed. */
    override fun invoke(toggle: ProfileToggleItem, checked: Boolean) {
        // The WelcomeEvent carries the new state and is tracked before the presenter call.
        WelcomeEvent(checked).track()
        activity.currentPresenter.onFavoriteToggled(checked)
    }
}
