/*
 * Builds a RemoteConfigRepository from the default FirebaseRemoteConfig instance and a new Gson,
 * reading nothing from the container.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.subscription.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

object RemoteConfigSingletonProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        val firebase = FirebaseRemoteConfig.getInstance()
        // A new Gson is created on every invoke and handed to the repository.
        val json = Gson()
        return RemoteConfigRepository(firebaseRemoteConfig = firebase, gson = json)
    }

}
