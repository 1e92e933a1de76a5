package app.preferences

import org.kodein.di.TypeReference

import app.subscription.UserPreferences

/**
 * A public TypeReference binding for UserPreferences, beside the internal PreferencesRepositoryProvider.
 */
class PreferencesRepositoryHolder : TypeReference<UserPreferences>()
