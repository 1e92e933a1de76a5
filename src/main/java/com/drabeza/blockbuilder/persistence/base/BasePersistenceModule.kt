/*
 * Base for persistence modules: it tracks initialization in an atomic flag and runs initialize on
 * demand. Model objects are stored as Gson JSON through the subclass's string getter and setter.
 */
package com.drabeza.blockbuilder.persistence.base

import com.google.gson.Gson
import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import com.drabeza.blockbuilder.persistence.PersistenceModule
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

abstract class BasePersistenceModule : PersistenceModule {

    protected val isInitialized = AtomicBoolean(false)

    /**
     * Runs initialize synchronously while the flag is unset. On a Completable, blockingGet returns
     * the terminal error or null, so only a failed initialization throws.
     */
    protected fun assertInitialization() {
        if (!isInitialized.get()) {
            initialize()
                .blockingGet()
                ?.let {
                    throw PersistenceModuleIsNotReadyException()
                }
        }
    }

    override fun isModuleInitialized(): Boolean =
        isInitialized.get()

    override fun migrate(otherPersistence: PersistenceModule) {
        super.migrate(otherPersistence)
    }

    /**
     * Returns null when no string is stored under the key; text that is not valid JSON for clazz
     * makes Gson throw.
     */
    override fun <T : BasePersistenceModel> getValue(key: String, clazz: KClass<T>): T? =
        getStringValue(key)?.let { gson.fromJson(it, clazz.java) }

    override fun <T : BasePersistenceModel> setValue(key: String, value: T) {
        setValue(key, gson.toJson(value))
    }

    private val gson by lazy { Gson() }

    class PersistenceModuleIsNotReadyException : Throwable(
        "This persistence module is not ready for use yet. Please execute the " +
                "initialize method before using it."
    )

    private companion object {
        private const val EMPTY_JSON = "{}"
    }
}
