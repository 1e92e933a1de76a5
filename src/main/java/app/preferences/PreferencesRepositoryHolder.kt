package app.preferences

import app.subscription.UserPreferences
import v9.E_2

/**
 * A public E_2 binding for UserPreferences, beside the internal PreferencesRepositoryProvider.
 */
class PreferencesRepositoryHolder : E_2<UserPreferences>()
