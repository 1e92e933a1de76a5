package app.preferences

import app.subscription.UserPreferences
import v9.E_2

/**
 * Binds E_2 to UserPreferences; this class declares no members of its own.
 */
internal class PreferencesRepositoryProvider : E_2<UserPreferences>()
