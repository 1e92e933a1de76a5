/*
 * Key PreferencesProvider uses to resolve SharedPreferences from the Kodein container.
 */
package app.di

import android.content.SharedPreferences
import org.kodein.di.TypeReference

class SharedPreferencesTypeReference : TypeReference<SharedPreferences>()
