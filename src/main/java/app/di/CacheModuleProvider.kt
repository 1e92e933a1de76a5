package app.di

import com.drabeza.blockbuilder.core.injection.provideCacheModule

object CacheModuleProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Ignores the provider argument and returns provideCacheModule() directly.
        return provideCacheModule()
    }
}
