/*
 * Captures CacheModule as a generic type token for Kodein container keys.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.core.cache.CacheModule

class CacheModuleTypeReference : TypeReference<CacheModule>()
