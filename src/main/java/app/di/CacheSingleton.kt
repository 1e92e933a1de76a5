/*
 * Builds an AppContentStateRepository over the CacheModule resolved via CacheModuleRef, whereas
 * AppComponentFactory calls provideCacheModule() directly for its own repositories.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.AppContentStateRepository
import com.drabeza.blockbuilder.core.cache.CacheModule

object CacheSingleton : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): Any {
        return AppContentStateRepository(
            provider.dkodein.Instance(TT(CacheModuleRef()), null) as CacheModule
        )
    }
}
