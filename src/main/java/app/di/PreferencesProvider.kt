package app.di

import android.content.SharedPreferences
import app.injection.Injection
import app.injection.builders.SingletonBuilder
import app.subscription.SharedPreferencesApkSettings

object PreferencesProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // SharedPreferences must resolve under SharedPreferencesTypeReference, otherwise the cast
        // throws during construction.
        val preferences = builder.container.instance<SharedPreferences?>(Injection.typeToken(SharedPreferencesTypeReference().superType), null) as SharedPreferences
        return SharedPreferencesApkSettings(preferences = preferences)
    }
}
