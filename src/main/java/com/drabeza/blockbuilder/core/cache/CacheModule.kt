package com.drabeza.blockbuilder.core.cache

import com.drabeza.blockbuilder.persistence.BasePersistenceModel

import kotlin.reflect.KClass

/**
 * A local cache module that will be dependent on the platform where the SDK is running.
 */
interface CacheModule {

    /**
     * Will retrieve from cache the last JSON downloaded configuration.
     *
     * @return The last JSON downloaded configuration from cache.
     */
    val configurationJson: String

    /**
     * Will store in cache a new JSON configuration that was downloaded.
     *
     * @param jsonText The new JSON configuration to be stored.
     */
    fun persistConfigurationJson(jsonText: String)

    /**
     * Reads a general JSON from cache based on a given key.
     *
     * @param key The key used for a specific JSON.
     */
    fun getGeneralJson(key: String) : String

    /**
     * Persists into cache a general JSON for access based on a given key.
     *
     * @param key The key for the JSON so that, whenever needed, it can be accessed.
     * @param jsonText The JSON to be stored at cache.
     */
    fun persistGeneralJson(key: String, jsonText: String)

    /**
     * Reads from cache and objects of a given class based on a key.
     *
     * @param key The key used to access the object in cache.
     * @return The object of type T accessed from cache.
     */
    fun <T: BasePersistenceModel> read(key: String, clazz: KClass<T>): T

    /**
     * Will save to cache an object so that it can be accessed later on.
     *
     * @param key The key to be used to store this object
     * @param content The object to be stored, should be of type [BasePersistenceModel].
     */
    fun <T: BasePersistenceModel>  save(key: String, content: T)

    /**
     * Will clear fron local cache a content stored for a given key.
     *
     * @param key The key to identify what needs to be cleared from cache.
     */
    fun clear(key: String)

}
