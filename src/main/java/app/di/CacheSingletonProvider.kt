package app.di

import app.core.AppContextHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.PreferencesFavoritesRepository

object CacheSingletonProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        // The preferences are taken from AppContextHolder. Nothing is read from the container.
        return PreferencesFavoritesRepository(AppContextHolder.getUserPreferences())
    }
}
