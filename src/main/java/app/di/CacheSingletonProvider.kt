package app.di

import app.core.AppContextHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.PreferencesFavoritesRepository

object CacheSingletonProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // The user preferences are taken from AppContextHolder. Nothing is read from the container.
        return PreferencesFavoritesRepository(preferencesRepository = AppContextHolder.getUserPreferences())
    }
}
