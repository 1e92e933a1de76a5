/*
 * Contract for key-value storage with string, int, boolean and JSON-model accessors, an initialize
 * step that returns a Completable, and bulk copying. migrate reads every value of another module
 * as strings and writes them here through setValuesFromMap, so typed values arrive in their text
 * form.
 */
package com.drabeza.blockbuilder.persistence

import io.reactivex.Completable
import kotlin.reflect.KClass

interface PersistenceModule {
    fun clear()
    fun keyExists(key: String): Boolean
    fun getAllValues(): Map<String, String>
    fun getStringValue(key: String, defaultValue: String? = null): String?
    fun getIntValue(key: String, defaultValue: Int? = null): Int?
    fun getBooleanValue(key: String, defaultValue: Boolean? = null): Boolean?
    fun <T : BasePersistenceModel> getValue(key: String, clazz: KClass<T>): T?
    fun initialize(): Completable
    fun isModuleInitialized(): Boolean

    fun migrate(otherPersistence: PersistenceModule) =
        setValuesFromMap(otherPersistence.getAllValues())

    fun setValue(key: String, value: String)
    fun setValue(key: String, value: Int)
    fun setValue(key: String, value: Boolean)
    fun <T : BasePersistenceModel> setValue(key: String, value: T)
    fun setValuesFromMap(dataFromOtherPersistenceMap: Map<String, String>)
}
