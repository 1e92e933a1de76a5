package app.preferences

import org.kodein.di.TypeReference

import app.subscription.UserPreferences

/**
 * Binds TypeReference to UserPreferences; this class declares no members of its own.
 */
internal class PreferencesRepositoryProvider : TypeReference<UserPreferences>()
