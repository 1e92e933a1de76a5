/*
 * Bootstraps the library: a DSL collects settings, checks that the required ones are present, and
 * hands them to the BlockBuilder singleton. The singleton builds its services in a fixed sequence
 * and registers each one in a shared DependencyPool. Later steps read earlier services back
 * through lazy properties backed by that pool, and assertions throw MissingInitializationStepError
 * when a service is absent. configuration() must run before init(). Other code can register its
 * own dependencies through addToBlockBuilderPool.
 */
package com.drabeza.blockbuilder.core

import kiwi.ErrorConsumer
import android.content.Context
import com.drabeza.blockbuilder.accessibility.BlockBuilderAccessibilityManager
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEventVersion
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyExecutor
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyManagerImpl
import com.drabeza.blockbuilder.core.cache.CacheModule
import com.drabeza.blockbuilder.core.cache.SharedPreferencesCacheModuleImpl
import com.drabeza.blockbuilder.core.configuration.ConfigurationManager
import com.drabeza.blockbuilder.core.configuration.ConfigurationManagerImpl
import com.drabeza.blockbuilder.core.configuration.ConfigurationParameters
import com.drabeza.blockbuilder.core.configuration.repository.ConfigurationDataRepository
import com.drabeza.blockbuilder.core.errors.MissingInitializationStepError
import com.drabeza.blockbuilder.core.injection.DependencyPool
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.core.logger.LogLevel
import com.drabeza.blockbuilder.core.network.NetworkModule
import com.drabeza.blockbuilder.core.network.NetworkModuleImpl
import com.drabeza.kiwi.sdk.api.KiwiSDK

object BlockBuilder {

    /**
     * Null until configuration() runs; if it is still null, initializeConfigurationManager fails
     * at its assertion.
     */
    private var configurationParameters: ConfigurationParameters? = null

    /**
     * Created on the first access by any caller, including addToBlockBuilderPool, and kept by this
     * singleton.
     */
    val dependencyPool by lazy {
        DependencyPool()
    }

    private const val WRONG_BEHAVIOR_ERROR_MESSAGE = "Ooops... It seems that someone changed the order" +
            " of the BlockBuilder initialization methods or an error occurred. Please report a bug or " +
            "submit a PR."

    /**
     * Each lazy lookup below runs once and its first result is cached. Reading one before the
     * matching dependency is added to the pool keeps that first result, so init registers each
     * dependency before any step reads it.
     */
    private val context by lazy {
        dependencyPool.get(Context::class.java)
    }

    private val kiwiSDK by lazy {
        dependencyPool.get(KiwiSDK::class.java)
    }

    private val configurationManager by lazy {
        dependencyPool.get(ConfigurationManager::class.java)
    }

    private val persistenceModule by lazy {
        dependencyPool.get(CacheModule::class.java)
    }

    private val networkModule by lazy {
        dependencyPool.get(NetworkModule::class.java)
    }

    /**
     * Sets global logger fields and returns the object so calls can chain. The ignoreThrowable
     * default here is true, while LogInitializer's is false; blockBuilder always passes the value
     * explicitly.
     */
    fun configureLog(
        logLevel: LogLevel,
        ignoreThrowable: Boolean = true
    ): BlockBuilder {
        BlockBuilderLogger.logLevel = logLevel
        BlockBuilderLogger.ignoresThrowable = ignoreThrowable
        return this
    }

    internal fun configuration(configurationParameters: ConfigurationParameters): BlockBuilder {
        this.configurationParameters = configurationParameters
        return this
    }

    private fun assertContextWasAssigned() = assertDependencyWasAssigned(
        dependency = this.context,
        errorMessage = "Please use the method BlockBuilder.context() before initializing the BlockBuilder library."
    )

    private fun assertConfigurationParametersWereAssigned() = assertDependencyWasAssigned(
        dependency = this.configurationParameters,
        errorMessage = "Please use the method BlockBuilder.configuration() before initializing the BlockBuilder library."
    )

    private fun assertConfigurationManagerWasAssigned() = assertDependencyWasAssigned(
        dependency = this.configurationManager,
        errorMessage = WRONG_BEHAVIOR_ERROR_MESSAGE
    )

    private fun assertNetworkModuleWasAssigned() = assertDependencyWasAssigned(
        dependency = this.networkModule,
        errorMessage = WRONG_BEHAVIOR_ERROR_MESSAGE
    )

    private fun assertKiwiSdkWasAssigned() = assertDependencyWasAssigned(
        dependency = this.kiwiSDK,
        errorMessage = WRONG_BEHAVIOR_ERROR_MESSAGE
    )

    private fun assertPersistenceModuleWasAssigned() = assertDependencyWasAssigned(
        dependency = this.persistenceModule,
        errorMessage = WRONG_BEHAVIOR_ERROR_MESSAGE
    )

    /**
     * Shared by every assert helper: a null dependency stops initialization with
     * MissingInitializationStepError carrying the given message.
     */
    private fun assertDependencyWasAssigned(
        dependency: Any?,
        errorMessage: String
    ) {
        if (dependency == null) throw MissingInitializationStepError(errorMessage)
    }

    private fun initializeEventTracker(
        analyticsEventVersion: AnalyticsEventVersion,
        debugAnalyticsTrackerEnabled: Boolean
    ) {
        // Needs the context, network module, configuration manager and Kiwi SDK, so this step must
        // follow all four initialize steps; the !! below relies on these checks passing.
        assertContextWasAssigned()
        assertNetworkModuleWasAssigned()
        assertConfigurationManagerWasAssigned()
        assertKiwiSdkWasAssigned()

        EventTracker.initialize(
            analyticsEventVersion,
            this.context!!,
            this.kiwiSDK!!,
            debugAnalyticsTrackerEnabled
        )
    }

    private fun initializeFirebasePropertyManager(
        firebasePropertiesState: Map<String, Boolean>,
        subscriptionSkuPrefixes: List<String>
    ) {
        assertContextWasAssigned()

        // Each map entry is applied by name; for example, msisdn set to false in the DSL arrives
        // here as setupPropertyState("msisdn", false).
        BlockBuilderFirebasePropertyManagerImpl(context!!, subscriptionSkuPrefixes).apply {
            firebasePropertiesState.forEach { property -> setupPropertyState(property.key, property.value) }
        }.also { manager ->
            dependencyPool.add(BlockBuilderFirebasePropertyExecutor())
            dependencyPool.add(manager)
        }
    }

    private fun initializeKiwiSdk() {
        assertContextWasAssigned()
        // ErrorConsumer receives the context first. If getKiwiSdk then yields null, nothing is
        // added, and the Kiwi assertion in initializeEventTracker throws with the generic
        // wrong-order message.
        ErrorConsumer.initialize(context)
        ErrorConsumer.getKiwiSdk()?.also { kiwiSDK ->
            dependencyPool.add(kiwiSDK)
        }
    }

    /**
     * Needs configurationParameters from configuration() and the cache module from
     * initializePersistenceModule, so it runs after that step. Only the manager that wraps the
     * repository is registered in the pool.
     */
    private fun initializeConfigurationManager(useEmbeddedConfigurationJson: Boolean) {
        assertContextWasAssigned()
        assertConfigurationParametersWereAssigned()
        assertPersistenceModuleWasAssigned()
        ConfigurationDataRepository(
            context = this.context!!,
            configurationParameters = this.configurationParameters!!,
            cacheModule = this.persistenceModule!!,
            forceEmbeddedConfigurationJson = useEmbeddedConfigurationJson
        ).also { configurationDataRepository ->
            ConfigurationManagerImpl(configurationDataRepository).also { manager ->
                dependencyPool.add(manager)
            }
        }
    }

    private fun initializeNetworkModule() {
        assertContextWasAssigned()
        NetworkModuleImpl(context!!).also {
            dependencyPool.add(it)
        }
    }

    private fun initializePersistenceModule() {
        assertContextWasAssigned()
        SharedPreferencesCacheModuleImpl(context!!).also {
            dependencyPool.add(it)
        }
    }

    private fun trackAccessibilityEvents(accessibilityAnalyticsEventsEnabled: Boolean) {
        // Returns before the context check when disabled, so the accessibility manager is created
        // only when tracking is enabled.
        if (!accessibilityAnalyticsEventsEnabled) return

        assertContextWasAssigned()
        BlockBuilderAccessibilityManager(context!!).trackAnalyticsEvents()
    }

    internal fun init(
        context: Context,
        analyticsVersion: AnalyticsEventVersion,
        debugAnalyticsTrackerEnabled: Boolean,
        useEmbeddedConfigurationJson: Boolean,
        accessibilityAnalyticsEventsEnabled: Boolean,
        firebasePropertiesState: Map<String, Boolean>,
        subscriptionSkuPrefixes: List<String>
    ) {
        // Order matters: each step asserts the dependencies registered by the previous ones.
        dependencyPool.add(context)
        initializePersistenceModule()
        initializeConfigurationManager(useEmbeddedConfigurationJson)
        // The Kiwi SDK and network module are set up here because the event tracker below asserts
        // both, along with the configuration manager.
        initializeKiwiSdk()
        initializeNetworkModule()
        initializeEventTracker(
            analyticsVersion,
            debugAnalyticsTrackerEnabled
        )
        initializeFirebasePropertyManager(
            firebasePropertiesState = firebasePropertiesState,
            subscriptionSkuPrefixes = subscriptionSkuPrefixes
        )
        trackAccessibilityEvents(accessibilityAnalyticsEventsEnabled)
    }

    /**
     * Receiver for the blockBuilder DSL. context, jsonResource, remoteJsonUrl and analyticsVersion
     * must be set or blockBuilder throws; the other fields keep the defaults shown.
     */
    class BlockBuilderInitializer {
        var context: Context? = null
        var remoteJsonUrl: String? = null
        var jsonResource: Int? = null
        var analyticsVersion: AnalyticsEventVersion? = null
        var debugAnalyticsTrackerEnabled = false
        var useEmbeddedConfigurationJson = false
        var accessibilityAnalyticsEventsEnabled = true
        internal var logInitializer = LogInitializer()
        internal var analyticsInitializer =
            AnalyticsInitializer()

        /**
         * Runs the block against one kept instance, so repeated analytics or log blocks build on
         * each other and later assignments win.
         */
        fun analytics(initializeAction: AnalyticsInitializer.() -> Unit) {
            analyticsInitializer.initializeAction()
        }

        fun log(initializeAction: LogInitializer.() -> Unit) {
            logInitializer.initializeAction()
        }
    }

    class AnalyticsInitializer {

        var enabledFirebasePropertiesInitializer =
            EnabledFirebasePropertiesInitializer()

        /**
         * Passed unchanged to the Firebase property manager; empty unless set in the analytics
         * block.
         */
        var subscriptionSkuPrefixes = emptyList<String>()

        fun enabledFirebaseProperties(
            action: EnabledFirebasePropertiesInitializer.() -> Unit
        ) = enabledFirebasePropertiesInitializer.action()

        class EnabledFirebasePropertiesInitializer {
            var subscriber = true
            var subscriptionSku = true
            var msisdn = true
            var kiwiAccountId = true
            var kiwiUserId = true
            var kiwiAppInstallId = true
            var loggedIn = true
            var billingPlatform = true

            // A getter, so the map is rebuilt on every read and reflects the flags at that moment.
            // Every flag defaults to true, and the keys are the names the property manager
            // receives.
            val propertiesStateMap get() = mapOf(
                "subscriber" to subscriber,
                "subscription_sku" to subscriptionSku,
                "msisdn" to msisdn,
                "kiwi_account_id" to kiwiAccountId,
                "kiwi_user_id" to kiwiUserId,
                "kiwi_app_install_id" to kiwiAppInstallId,
                "logged_in" to loggedIn,
                "billing_platform" to billingPlatform,
            )
        }
    }

    class LogInitializer {
        /**
         * Defaults used when the log block is omitted: ERROR level and ignoreThrowable false.
         */
        var logLevel = LogLevel.ERROR
        var ignoreThrowable = false
    }
}

/**
 *  A function to receive the core parameters and init the Block Builder.
 *  If any parameter is missing it will throw an exception.
 */
fun blockBuilder(initializeAction: BlockBuilder.BlockBuilderInitializer.() -> Unit) {
    val initializer = BlockBuilder.BlockBuilderInitializer()
    initializer.initializeAction()
    // These checks run in order and the first missing value throws. jsonResource and remoteJsonUrl
    // are both required even when useEmbeddedConfigurationJson is true.
    val context: Context = initializer.context ?: throw MissingInitializationStepError("Context not initialized. Please provide a context ")
    val jsonResource = initializer.jsonResource ?: throw MissingInitializationStepError("Raw json not initialized. Please provide a raw json resource")
    val remoteJsonUrl = initializer.remoteJsonUrl ?: throw MissingInitializationStepError("Remote json url not initialized. Please provide a remote json url")
    val analyticsVersion: AnalyticsEventVersion = initializer.analyticsVersion ?: throw MissingInitializationStepError("Analytics version not configured. Please specify analytics version")
    val useEmbeddedConfigurationJson = initializer.useEmbeddedConfigurationJson
    val logLevel: LogLevel = initializer.logInitializer.logLevel
    val ignoreThrowable = initializer.logInitializer.ignoreThrowable
    val debugAnalyticsTrackerEnabled = initializer.debugAnalyticsTrackerEnabled
    val accessibilityAnalyticsEventsEnabled = initializer.accessibilityAnalyticsEventsEnabled
    val enabledFirebaseProperties = initializer.analyticsInitializer.enabledFirebasePropertiesInitializer.propertiesStateMap
    val subscriptionSkuPrefixes = initializer.analyticsInitializer.subscriptionSkuPrefixes
    // configuration must precede init because initializeConfigurationManager asserts the
    // parameters; configureLog sets the logger fields before any init step runs.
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
 * Reified T supplies the class key at the call site. The lambda is noinline because it is passed
 * on to getOrAdd as a value rather than invoked inline.
 */
inline fun <reified T : Any> addToBlockBuilderPool(noinline action: () -> T) =
    BlockBuilder.dependencyPool.getOrAdd(T::class.java, instantiateAction = action)
