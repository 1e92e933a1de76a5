/*
 * Keeps key-value settings in a SharedSettings object for the "default" namespace, with every
 * value held as text. initialize must complete before any other method, because each of them works
 * on the settings it loads, and each first calls assertInitialization. Reads turn the stored text
 * into the wanted type or return the caller's default. Each write changes the settings in memory
 * and then passes them to saveSettings.
 */
package com.drabeza.blockbuilder.persistence.data

import com.drabeza.blockbuilder.persistence.base.BasePersistenceModule
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.SharedSettings
import io.reactivex.Completable

/**
 * Implementation of Persistence that relies on a [com.drabeza.kiwi.sdk.api.model.SharedSettings] as
 * its storage.
 *
 */
class SharedSettingsPersistenceModule(private val userManagement: RxKiwiUserManagement) :
    BasePersistenceModule() {

    /**
     * Assigned only on the success path of initialize; because it is lateinit, reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedSettings: SharedSettings

    override fun initialize() = if (isInitialized.get()) {
        Completable.complete()
    } else {
        // Any failure of the remote fetch switches to the local copy of the same namespace. Only
        // if that also fails does the Completable end with an error, and then isInitialized stays
        // false.
        userManagement.fetchSharedSettings(DEFAULT_NAMESPACE)
            .onErrorResumeNext { e: Throwable -> userManagement.retrieveLocalSharedSettings(DEFAULT_NAMESPACE) }
            .doOnSuccess { sharedSettings ->
                isInitialized.set(true)
                this.sharedSettings = sharedSettings
            }
            .toCompletable()
    }

    override fun clear() {
        assertInitialization()
        sharedSettings.clear()
        saveSettings()
    }

    override fun getAllValues(): Map<String, String> {
        assertInitialization()
        return sharedSettings.toMap()
    }

    override fun getBooleanValue(key: String, defaultValue: Boolean?): Boolean? {
        assertInitialization()
        // A missing key gives the default. Otherwise only "true", in any letter case, reads as true, and
        // any other stored text reads as false.
        return sharedSettings.get(key)?.let {
            java.lang.Boolean.parseBoolean(it)
        } ?: defaultValue
    }

    override fun getIntValue(key: String, defaultValue: Int?): Int? {
        assertInitialization()
        return sharedSettings.get(key)?.let {
            // Stored text that is not a valid integer gives the default.
            it.toIntOrNull()
        } ?: defaultValue
    }

    override fun getStringValue(key: String, defaultValue: String?): String? {
        assertInitialization()
        return sharedSettings.get(key) ?: defaultValue
    }

    override fun keyExists(key: String): Boolean {
        assertInitialization()
        return sharedSettings.containsKey(key)
    }

    override fun setValue(key: String, value: Boolean) {
        assertInitialization()
        // Stored as "true" or "false", which getBooleanValue reads back unchanged.
        setValue(key = key, value = "$value")
    }

    override fun setValue(key: String, value: Int) {
        assertInitialization()
        setValue(key = key, value = "$value")
    }

    override fun setValue(key: String, value: String) {
        assertInitialization()
        sharedSettings.put(key, value)
        saveSettings()
    }

    override fun setValuesFromMap(dataFromOtherPersistenceMap: Map<String, String>) {
        assertInitialization()
        // Existing keys are overwritten, keys absent from the map are kept, entries with null
        // values are skipped, and the whole batch is saved once at the end.
        for (key in dataFromOtherPersistenceMap.keys) {
            val value = dataFromOtherPersistenceMap[key]
            if (value != null) {
                sharedSettings.put(key, value)
            }
        }
        saveSettings()
    }

    private fun saveSettings() {
        assertInitialization()
        sharedSettings.saveInBackground()
    }

    companion object {
        private const val DEFAULT_NAMESPACE = "default"
    }
}
