/*
 * Wraps the SharedPreferences instance resolved from the Kodein container in a new
 * SharedPreferencesApkSettings.
 */
package app.di

import android.content.SharedPreferences
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.SharedPreferencesApkSettings

object PreferencesProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // This is the only container read, and it is keyed by SharedPreferencesTypeReference.
        val preferences = builder.dkodein.Instance(TT(SharedPreferencesTypeReference()), null) as SharedPreferences
        return SharedPreferencesApkSettings(sharedPreferences = preferences)
    }
}
