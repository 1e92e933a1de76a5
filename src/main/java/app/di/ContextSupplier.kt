/*
 * Binding function that hands back the Context it was built with. Every invoke ignores the binding
 * argument and returns that same Context reference.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import android.content.Context

class ContextSupplier(private val context: Context) : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any = context
}
