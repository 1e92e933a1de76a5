/*
 * Wires the auth module and its providers from the shared dependency pool. Each provider looks up
 * its type in the pool; if it is missing, the provider builds the implementation, pulls its
 * collaborators from other providers, and adds it to the pool before returning. provideAuthModule
 * reuses the pooled msisdn and Facebook providers, so the module and direct callers share one
 * instance of each. Only the configuration manager is built afresh on every call, from the account
 * module settings.
 */
package com.drabeza.blockbuilder.auth

import com.drabeza.blockbuilder.auth.configuration.AuthConfiguration
import com.drabeza.blockbuilder.auth.configuration.AuthConfigurationManager
import com.drabeza.blockbuilder.auth.configuration.AuthConfigurationManagerImpl
import com.drabeza.blockbuilder.auth.facebook.FacebookLoginHelper
import com.drabeza.blockbuilder.auth.facebook.FacebookLoginHelperImpl
import com.drabeza.blockbuilder.auth.providers.EmailPasswordAuthImpl
import com.drabeza.blockbuilder.auth.providers.FacebookAuthImpl
import com.drabeza.blockbuilder.auth.providers.MsisdnPinAuthImpl
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.injection.provideAuthenticationMsisdnPinManagement
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyExecutor
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.injection.provideConfigurationManager
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAuthenticationManagement
import com.drabeza.blockbuilder.core.injection.provideRxKiwiUserManagement

// Each provider returns the pooled instance, creating and registering it on first use.
internal fun provideAuthModule(): AuthModule {
    val dependencyPool = BlockBuilder.dependencyPool
    // Lookup and add run under one lock on the pool's dependencies, so two threads cannot both
    // miss and create separate instances. The nested providers take the same lock on the same
    // thread, which JVM monitors allow because they are reentrant.
    return synchronized(dependencyPool.dependencies) {
        dependencyPool.get(AuthModule::class.java) ?: AuthModuleImpl(
            kiwiAccountManagement = provideRxKiwiAccountManagement(),
            kiwiAuthenticationManagement = provideRxKiwiAuthenticationManagement(),
            msisdnPinAuth = provideMsisdnPinAuth(),
            authConfigurationManager = provideAuthConfigurationManager(),
            facebookAuth = provideFacebookAuth(),
            kiwiUserManagement = provideRxKiwiUserManagement(),
            firebasePropertyManager = provideBlockBuilderFirebasePropertyManager(),
            firebasePropertyExecutor = provideBlockBuilderFirebasePropertyExecutor(),
            emailPasswordAuth = provideEmailPasswordAuth()
        ).also { dependencyPool.add(it) }
    } as AuthModule
}

internal fun provideFacebookAuth(): AuthModule.FacebookAuth {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        dependencyPool.get(AuthModule.FacebookAuth::class.java) ?: FacebookAuthImpl(
            kiwiAuthenticationManagement = provideRxKiwiAuthenticationManagement(),
            facebookLoginHelper = provideFacebookLoginHelper()
        ).also { dependencyPool.add(it) }
    } as AuthModule.FacebookAuth
}

internal fun provideFacebookLoginHelper(): FacebookLoginHelper {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        // FacebookLoginHelperImpl is an object, so the pool receives that single shared instance
        // rather than a new one.
        dependencyPool.get(FacebookLoginHelper::class.java)
            ?: FacebookLoginHelperImpl.also { dependencyPool.add(it) }
    } as FacebookLoginHelper
}

internal fun provideMsisdnPinAuth(): AuthModule.MsisdnPinAuth {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        // MsisdnPinAuthImpl gets its own configuration manager, separate from the one passed to
        // AuthModuleImpl, because provideAuthConfigurationManager never pools.
        dependencyPool.get(AuthModule.MsisdnPinAuth::class.java) ?: MsisdnPinAuthImpl(
            kiwiAuthenticationManagement = provideRxKiwiAuthenticationManagement(),
            kiwiAuthenticationMsisdnPinManagement = provideAuthenticationMsisdnPinManagement(),
            authConfigurationManager = provideAuthConfigurationManager()
        ).also { dependencyPool.add(it) }
    } as AuthModule.MsisdnPinAuth
}

internal fun provideEmailPasswordAuth(): AuthModule.EmailPasswordAuth {
    val dependencyPool = BlockBuilder.dependencyPool
    return synchronized(dependencyPool.dependencies) {
        dependencyPool.get(AuthModule.EmailPasswordAuth::class.java) ?: EmailPasswordAuthImpl(
            kiwiAuthenticationManagement = provideRxKiwiAuthenticationManagement()
        ).also { dependencyPool.add(it) }
    } as AuthModule.EmailPasswordAuth
}

/**
 * Not pooled or synchronized: every call reads the account configuration again and wraps it in a
 * new manager.
 */
fun provideAuthConfigurationManager(): AuthConfigurationManager {
    val authConfiguration = provideAuthConfiguration()
    return AuthConfigurationManagerImpl(authConfiguration)
}

private fun provideAuthConfiguration(): AuthConfiguration {
    // The !! throws NullPointerException when no configuration is registered under the account
    // key. That configuration must therefore be loaded before any auth provider is first
    // requested.
    return provideConfigurationManager().getModuleConfig(MODULE_KEY, AuthConfiguration::class)!!
}

/**
 * Key under which the configuration manager holds this module's settings.
 */
private const val MODULE_KEY = "account"
