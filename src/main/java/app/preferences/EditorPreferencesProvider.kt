package app.preferences

import org.kodein.di.TypeReference

import android.content.SharedPreferences

/**
 * A second TypeReference binding for SharedPreferences, separate from SharedPreferencesProvider.
 */
internal class EditorPreferencesProvider : TypeReference<SharedPreferences>()
