/*
 * Kodein creator that ignores its locator and returns the private SharedPreferences file named
 * com.drabeza.meditation. Its binding is a singleton, so lookups share one instance.
 */
package com.drabeza.meditation.vivo

import org.kodein.di.bindings.NoArgSimpleBindingKodein

import android.content.Context

class SharedPreferencesProvider(private val application: AppApplication): (NoArgSimpleBindingKodein<*>) -> Any {

    override fun invoke(locator: NoArgSimpleBindingKodein<*>): Any {
        return application.getSharedPreferences("com.drabeza.meditation", Context.MODE_PRIVATE)
    }
}
