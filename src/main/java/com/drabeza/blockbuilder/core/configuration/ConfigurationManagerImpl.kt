/*
 * Gives blocking, typed access to module settings from the configuration that a repository
 * delivers. The init block subscribes once to the repository's Single. Its success callback stores
 * the configuration, sets the flag and releases the latch. getModuleConfig waits on that latch,
 * then takes the key's JSON element and has Gson map it to the requested class. It throws when
 * nothing usable comes out.
 */
package com.drabeza.blockbuilder.core.configuration

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.drabeza.blockbuilder.core.configuration.exception.MissingJsonConfigurationException
import com.drabeza.blockbuilder.core.configuration.repository.ConfigurationRepository
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

class ConfigurationManagerImpl(configurationRepository: ConfigurationRepository)
    : ConfigurationManager {

    /**
     * Written on the repository's callback thread and read by callers; the write happens before
     * both the flag set and the countDown, so a caller that passes either one sees it.
     */
    private var configuration: Configuration? = null
    private val initialized: AtomicBoolean = AtomicBoolean(false)
    private val latch = CountDownLatch(1)

    private val gson: Gson by lazy { Gson() }

    init {
        configurationRepository.getConfiguration().subscribe { configuration ->
            this.configuration = configuration
            initialized.set(true)
            latch.countDown()
        }
    }

    // Blocks the caller until the first configuration has been received
    private fun awaitIfNotInitialized() {
        // The flag lets later calls skip the latch. After countDown, await would return at once
        // anyway.
        if (!initialized.get()) {
            latch.await()
        }
    }

    private fun <T : Any> internalGetModuleConfig(moduleConfigKey: String, moduleConfigClass: KClass<T>): T? {
        var jsonElement: JsonElement? = null
        try {
            // This is null when the key is absent. Gson then returns null from fromJson, and
            // getModuleConfig throws.
            jsonElement = configuration?.componentsConfiguration?.get(moduleConfigKey)
        } catch (t: Exception) {
            BlockBuilderLogger.e(message = "Could not load module config of key $moduleConfigKey", e = t)
        }
        return try {
            // Any mapping failure becomes null, so a malformed section also surfaces as
            // MissingJsonConfigurationException and the parse error is dropped.
            gson.fromJson(jsonElement, moduleConfigClass.java)
        } catch (t: Exception) {
            null
        }
    }

    override fun <T : Any> getModuleConfig(moduleConfigKey: String, moduleConfigClass: KClass<T>): T {
        awaitIfNotInitialized()

        val config = internalGetModuleConfig(moduleConfigKey, moduleConfigClass)
        return config ?: throw MissingJsonConfigurationException(moduleConfigKey)
    }
}
