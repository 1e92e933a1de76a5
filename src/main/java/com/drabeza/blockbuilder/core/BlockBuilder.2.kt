package com.drabeza.blockbuilder.core

import android.content.Context

import com.drabeza.blockbuilder.analytics.base.AnalyticsEventVersion
import com.drabeza.blockbuilder.core.configuration.ConfigurationParameters
import com.drabeza.blockbuilder.core.errors.MissingInitializationStepError
import com.drabeza.blockbuilder.core.logger.LogLevel

/**
 *  A function to receive the core parameters and init the Block Builder.
 *  If any parameter is missing it will throw an exception.
 */
fun blockBuilder(initializeAction: BlockBuilder.BlockBuilderInitializer.() -> Unit) {
    val initializer = BlockBuilder.BlockBuilderInitializer()
    // The block runs before any check, so every value must be set inside it. The checks below
    // throw on the first missing one, in this order: context, json resource, remote json url,
    // analytics version.
    initializer.initializeAction()
    val context: Context = initializer.context ?: throw MissingInitializationStepError("Context not initialized. Please provide a context ")
    val jsonResource = initializer.jsonResource ?: throw MissingInitializationStepError("Raw json not initialized. Please provide a raw json resource")
    val remoteJsonUrl = initializer.remoteJsonUrl ?: throw MissingInitializationStepError("Remote json url not initialized. Please provide a remote json url")
    val analyticsVersion: AnalyticsEventVersion = initializer.analyticsVersion ?: throw MissingInitializationStepError("Analytics version not configured. Please specify analytics version")
    // The remaining values are optional and keep the initializer's defaults instead of throwing.
    val useEmbeddedConfigurationJson = initializer.useEmbeddedConfigurationJson
    val logLevel: LogLevel = initializer.logInitializer.logLevel
    val ignoreThrowable = initializer.logInitializer.ignoreThrowable
    val debugAnalyticsTrackerEnabled = initializer.debugAnalyticsTrackerEnabled
    val accessibilityAnalyticsEventsEnabled = initializer.accessibilityAnalyticsEventsEnabled
    val enabledFirebaseProperties = initializer.analyticsInitializer.enabledFirebasePropertiesInitializer.propertiesStateMap
    val subscriptionSkuPrefixes = initializer.analyticsInitializer.subscriptionSkuPrefixes
    // configureLog is chained before init, so the log settings are applied before initialization
    // starts.
    BlockBuilder.configuration(ConfigurationParameters(jsonResource, remoteJsonUrl))
        .configureLog(logLevel, ignoreThrowable)
        .init(
            context,
            analyticsVersion,
            debugAnalyticsTrackerEnabled,
            useEmbeddedConfigurationJson,
            accessibilityAnalyticsEventsEnabled,
            enabledFirebaseProperties,
            subscriptionSkuPrefixes,
        )
}

/**
 * reified lets T's Java class be the pool key. The action is noinline because it is stored, not
 * called in place.
 */
inline fun <reified T> addToBlockBuilderPool(noinline action: () -> T) =
    BlockBuilder.dependencyPool.add(T::class.java, action)
