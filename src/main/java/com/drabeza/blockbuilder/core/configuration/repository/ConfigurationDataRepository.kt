/*
 * Loads the configuration from the remote URL, or from the embedded raw resource when forced, with
 * fallbacks to the cached copy and then the embedded file. getConfiguration builds a single
 * Single: the source is subscribed on the io scheduler and observed on a new thread. Successes are
 * handed to ConfigurationConsumer objects, and errors go to two ConfigurationErrorFunction resume
 * steps. The cache holds the Gson JSON text of the last persisted Configuration.
 */
package com.drabeza.blockbuilder.core.configuration.repository

import android.content.Context
import com.google.gson.Gson
import com.drabeza.blockbuilder.core.cache.CacheModule
import com.drabeza.blockbuilder.core.configuration.Configuration
import com.drabeza.blockbuilder.core.configuration.ConfigurationParameters
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ConfigurationDataRepository(
    private val context: Context,
    private val configurationParameters: ConfigurationParameters,
    private val cacheModule: CacheModule,
    private val forceEmbeddedConfigurationJson: Boolean
) : ConfigurationRepository {

    private val gson: Gson by lazy { Gson() }

    /**
     * Reads and parses the resource at once, on whichever thread calls it. A missing resource or
     * bad JSON throws instead of producing an error Single.
     */
    private fun fetchEmbeddedConfiguration(): Single<Configuration> {
        val jsonText = context.resources
            .openRawResource(configurationParameters.embeddedJsonConfiguration)
            .bufferedReader()
            .use { it.readText() }

        BlockBuilderLogger.i(message = "Using embedded configuration")
        return Single.just(gson.fromJson(jsonText, Configuration::class.java))
    }

    private fun fetchLastSuccessfulRemoteConfiguration(): Single<Configuration> {
        val persistedConfigString = cacheModule.configurationJson
        val config = gson.fromJson(persistedConfigString, Configuration::class.java)
        // A null parse result or a missing componentsConfiguration falls through to the embedded
        // file.
        return config?.componentsConfiguration?.let {
            BlockBuilderLogger.i(message = "Using last persisted configuration")
            Single.just(config)
        } ?: fetchEmbeddedConfiguration()
    }

    /**
     * In forced mode the embedded read runs on the thread calling getConfiguration, before
     * subscribeOn applies. Only the remote call is deferred to the io scheduler.
     */
    private fun getConfigurationSource(): Single<Configuration>{
        return if(forceEmbeddedConfigurationJson){
            fetchEmbeddedConfiguration()
        } else {
            ConfigurationApi.instance.getRemoteConfiguration(configurationParameters.remoteJsonUrl)
        }
    }

    /**
     * Uses the same Gson that later parses the stored text back into Configuration.
     */
    private fun persistConfiguration(configuration: Configuration) {
        val jsonContent = gson.toJson(configuration)
        cacheModule.persistConfigurationJson(jsonContent)
    }

    // Falls back to the last persisted configuration, then to the embedded one
    override fun getConfiguration(): Single<Configuration> {
        // Both doAfterSuccess steps sit before the resume steps, so only a result from
        // getConfigurationSource reaches them; fallback results are neither reported as remote nor
        // persisted. An error raised by the first resume step's Single reaches the second.
        return getConfigurationSource()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .doAfterSuccess(ConfigurationConsumer(this, 1))
            .doAfterSuccess(ConfigurationConsumer(this, 0))
            .onErrorResumeNext(ConfigurationErrorFunction(this, 0) as Function<Throwable, Single<Configuration>>)
            .onErrorResumeNext(ConfigurationErrorFunction(this, 1) as Function<Throwable, Single<Configuration>>)
    }

    /** The steps of getConfiguration, reached through ConfigurationConsumer and ConfigurationErrorFunction. */
    companion object {
        @JvmStatic
        fun onConfigurationLoaded(repository: ConfigurationDataRepository, configuration: Configuration) {
            // A forced embedded load has no remote URL to report.
            if (repository.forceEmbeddedConfigurationJson) return
            BlockBuilderLogger.i(message = "Using remote configuration from ${repository.configurationParameters.remoteJsonUrl}")
        }

        @JvmStatic
        fun cacheConfiguration(repository: ConfigurationDataRepository, configuration: Configuration) {
            // Skipping in forced mode keeps the embedded file from overwriting the last remote
            // copy in the cache.
            if (repository.forceEmbeddedConfigurationJson) return
            repository.persistConfiguration(configuration)
        }

        /**
         * Logs the primary fetch failure, then tries the persisted copy. That step itself drops to
         * the embedded file when the cache holds nothing usable.
         */
        @JvmStatic
        fun fallbackOnFetchError(repository: ConfigurationDataRepository, throwable: Throwable): Single<Configuration> {
            BlockBuilderLogger.e(message = "Error: $throwable")
            return repository.fetchLastSuccessfulRemoteConfiguration()
        }

        /**
         * Ignores the throwable and goes straight to the embedded resource.
         */
        @JvmStatic
        fun fallbackOnCacheError(repository: ConfigurationDataRepository, throwable: Throwable): Single<Configuration> =
            repository.fetchEmbeddedConfiguration()
    }

}
