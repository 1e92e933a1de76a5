package app.preferences

import android.content.SharedPreferences
import v9.E_2

/**
 * Binds E_2 to SharedPreferences; this class adds no members of its own.
 */
internal class SharedPreferencesProvider : E_2<SharedPreferences>()
