package app.di

import app.subscription.AppContentStateRepository
import com.drabeza.blockbuilder.core.cache.CacheModule

object CacheSingleton : (y9.k_2) -> Any {
    override fun invoke(provider: y9.k_2): Any {
        // Uses the container's CacheModule. AppComponentFactory builds its own repositories
        // separately.
        return AppContentStateRepository(
            provider.a().b(v9.K_2.a(CacheModuleRef().a()), null) as CacheModule
        )
    }
}
