/*
 * Stores JSON strings in one private SharedPreferences file, either under the internal Key enum
 * for the downloaded configuration or under keys supplied by the caller. Typed read and save go
 * through Gson on those same general entries. When an entry is absent, the string reads fall back
 * to "{}" instead of null.
 */
package com.drabeza.blockbuilder.core.cache

import com.drabeza.blockbuilder.persistence.BasePersistenceModel

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import kotlin.reflect.KClass

/**
 * Implementation of [CacheModule] to be used on Android platform.
 * This class performs the operations using [SharedPreferences] as a cache storage.
 */
class SharedPreferencesCacheModuleImpl(private val context: Context) : CacheModule {

    private companion object {
        private const val FILE_NAME = "sdk_core_preferences"
        private const val EMPTY_JSON = "{}"
    }

    /**
     * Each fixed key carries its own fallback, which read returns when the preference is missing.
     */
    private enum class Key(val keyName: String, val defaultValue: String) {
        LAST_DOWNLOADED_CONFIGURATION_JSON("last_downloaded_configuration_json", EMPTY_JSON)
    }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * apply() writes to disk asynchronously, so this returns before the data is persisted, but
     * later reads in this process already see the new value.
     */
    private fun write(key: Key, jsonText: String) {
        sharedPreferences
            .edit()
            ?.putString(key.keyName, jsonText)
            ?.apply()
    }

    private fun read(key: Key): String {
        return sharedPreferences
            .getString(key.keyName, key.defaultValue) ?: key.defaultValue
    }

    override fun persistConfigurationJson(jsonText: String) {
        write(Key.LAST_DOWNLOADED_CONFIGURATION_JSON, jsonText)
    }

    override val configurationJson: String
        get() = read(Key.LAST_DOWNLOADED_CONFIGURATION_JSON)

    override fun getGeneralJson(key: String) = sharedPreferences
        .getString(key, EMPTY_JSON) ?: EMPTY_JSON

    /**
     * General keys share the file with the fixed configuration key, so passing
     * "last_downloaded_configuration_json" here replaces the stored configuration.
     */
    override fun persistGeneralJson(key: String, jsonText: String) {
        sharedPreferences
            .edit()
            ?.putString(key, jsonText)
            ?.apply()
    }

    override fun <T: BasePersistenceModel> read(key: String, clazz: KClass<T>): T {
        return gson.fromJson(getGeneralJson(key), clazz.java)
    }

    override fun <T: BasePersistenceModel> save(key: String, content: T) {
        persistGeneralJson(key, gson.toJson(content))
    }

    /**
     * Writes "{}" instead of removing the key, so a cleared entry reads back exactly like one that
     * was never saved.
     */
    override fun clear(key: String) {
        persistGeneralJson(key, EMPTY_JSON)
    }

}
