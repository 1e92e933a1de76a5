package app.di

import app.context.AppContextHolder
import app.injection.builders.SingletonBuilder
import app.subscription.PreferencesIdsMigration

object ConfigProviderSingleton : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // The context comes from AppContextHolder. The builder and container are unused.
        return PreferencesIdsMigration(context = AppContextHolder.getContext())
    }
}
