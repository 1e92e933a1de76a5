/*
 * Container factory that ignores its context and returns provideCacheModule() on each invoke.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import com.drabeza.blockbuilder.core.injection.provideCacheModule

object CacheModuleProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return provideCacheModule()
    }
}
