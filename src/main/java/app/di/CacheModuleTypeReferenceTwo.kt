/*
 * Second CacheModule type reference, capturing the same type as CacheModuleTypeReference.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.core.cache.CacheModule

class CacheModuleTypeReferenceTwo : TypeReference<CacheModule>()
