package app.di

import com.drabeza.blockbuilder.core.cache.CacheModule
import v9.E_2

/**
 * CacheSingleton resolves CacheModule through this class's a() value.
 */
class CacheModuleRef : E_2<CacheModule>()
