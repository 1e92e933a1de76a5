package app.di

import app.context.AppContextHolder
import app.injection.builders.SingletonBuilder
import app.subscription.PreferencesFavoritesRepository

object CacheSingletonProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // Context is taken from AppContextHolder. Nothing is read from the container.
        return PreferencesFavoritesRepository(context = AppContextHolder.getContext())
    }
}
