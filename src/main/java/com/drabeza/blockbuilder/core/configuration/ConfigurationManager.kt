/*
 * Looks up one module's settings by key, typed as the class given.
 */
package com.drabeza.blockbuilder.core.configuration

import kotlin.reflect.KClass

interface ConfigurationManager {

    fun <T : Any> getModuleConfig(moduleConfigKey: String, moduleConfigClass: KClass<T>): T

}
