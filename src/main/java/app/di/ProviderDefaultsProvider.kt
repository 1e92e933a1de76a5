/*
 * Delegates to provideDefaults without reading the builder or the container.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

object ProviderDefaultsProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any = provideDefaults()
}
