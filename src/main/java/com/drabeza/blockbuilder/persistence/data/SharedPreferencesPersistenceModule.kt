/*
 * Stores settings in a private SharedPreferences file with every value kept as a string, so ints
 * and booleans are written as text and parsed on read. Initialization does no I/O: initialize only
 * sets the flag, and the lazy preferences getter triggers it on first access. Writes go through
 * editors that apply asynchronously, so the file may update after a setter returns.
 */
package com.drabeza.blockbuilder.persistence.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.drabeza.blockbuilder.persistence.base.BasePersistenceModule
import io.reactivex.Completable

internal class SharedPreferencesPersistenceModule(
    context: Context
) : BasePersistenceModule() {

    private val sharedPreferences: SharedPreferences by lazy {
        // The Completable here always completes, so the returned error is always null and is not
        // checked.
        initialize().blockingGet()
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun clear() {
        // Every key is removed through one editor and applied once.
        sharedPreferences
            .edit()
            .also { editor ->
                sharedPreferences.all.keys.forEach {
                    editor.remove(it)
                }
            }.apply()
    }

    /**
     * Entries stored as other types turn into their toString text, and null values stay null
     * despite the declared type.
     */
    override fun getAllValues(): Map<String, String> =
        sharedPreferences
            .all
            .mapValues { entry -> entry.value?.toString() } as Map<String, String>

    /**
     * The default is also passed to getString as text, so an absent key returns it; a value stored
     * as a non-string type makes getString throw ClassCastException.
     */
    override fun getBooleanValue(key: String, defaultValue: Boolean?): Boolean? =
        getStringValue(key, defaultValue?.toString())?.toBoolean() ?: defaultValue

    /**
     * A stored non-numeric string makes toInt throw instead of falling back to defaultValue.
     */
    override fun getIntValue(key: String, defaultValue: Int?): Int? =
        getStringValue(key, defaultValue?.toString())?.toInt() ?: defaultValue

    override fun getStringValue(key: String, defaultValue: String?): String? =
        sharedPreferences.getString(key, defaultValue)

    override fun initialize(): Completable =
        if (isInitialized.get()) {
            Completable.complete()
        } else {
            Completable.complete().doOnComplete {
                isInitialized.set(true)
            }
        }

    override fun keyExists(key: String): Boolean =
        sharedPreferences.contains(key)

    override fun setValue(key: String, value: String) {
        // Called without commit = true, the edit helper applies the change asynchronously.
        sharedPreferences.edit { putString(key, value) }
    }

    override fun setValue(key: String, value: Int) {
        setValue(key, value.toString())
    }

    override fun setValue(key: String, value: Boolean) {
        setValue(key, value.toString())
    }

    override fun setValuesFromMap(dataFromOtherPersistenceMap: Map<String, String>) {
        // All entries share one editor, so they are applied together in one write.
        sharedPreferences.edit {
            dataFromOtherPersistenceMap.forEach { key, value ->
                value?.let {
                    putString(key, it)
                }
            }
        }
    }

    private companion object {
        @Deprecated("")
        private const val FILE_NAME = "sdk_core_preferences"
    }
}
