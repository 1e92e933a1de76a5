/*
 * Type token for CacheModule, used by CacheSingleton to fetch its cache.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.blockbuilder.core.cache.CacheModule

class CacheModuleRef : TypeReference<CacheModule>()
