package app.di

import app.injection.builders.SingletonBuilder
import app.subscription.FirebaseRemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.k_2

object RemoteConfigSingletonProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // getInstance returns the shared default instance, so every repository built here wraps
        // that same object.
        val firebase = FirebaseRemoteConfig.getInstance()
        val json = k_2()
        return FirebaseRemoteConfigRepository(firebaseRemoteConfig = firebase, gson = json)
    }

}
