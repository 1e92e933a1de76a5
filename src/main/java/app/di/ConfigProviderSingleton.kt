package app.di

import app.core.AppContextHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.PreferencesIdsMigration

object ConfigProviderSingleton : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // The preferences come from AppContextHolder. The builder and container are unused.
        return PreferencesIdsMigration(preferencesRepository = AppContextHolder.getUserPreferences())
    }
}
