package app.preferences

import org.kodein.di.TypeReference

import android.content.SharedPreferences

/**
 * Binds TypeReference to SharedPreferences; this class adds no members of its own.
 */
internal class SharedPreferencesProvider : TypeReference<SharedPreferences>()
