package app.preferences

import android.content.SharedPreferences
import v9.E_2

/**
 * A second E_2 binding for SharedPreferences, separate from SharedPreferencesProvider.
 */
internal class EditorPreferencesProvider : E_2<SharedPreferences>()
