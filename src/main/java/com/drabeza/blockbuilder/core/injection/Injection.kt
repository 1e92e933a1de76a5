package com.drabeza.blockbuilder.core.injection

import android.content.Context

import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyExecutor
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.cache.CacheModule
import com.drabeza.blockbuilder.core.configuration.ConfigurationManager
import com.drabeza.blockbuilder.core.errors.MissingInitializationError
import com.drabeza.blockbuilder.core.network.NetworkModule
import com.drabeza.blockbuilder.core.network.NetworkModuleImpl
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationMsisdnPinManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiBillingManagement
import com.drabeza.blockbuilder.rxkiwi.createRxWrapper
import com.drabeza.blockbuilder.rxkiwi.RxKiwiServices
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.KiwiSDK

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Name of an RxJava scheduler that is prepared to work with workers.
 */
internal const val WORKER_SCHEDULER = "WORKER_SCHEDULER"

/**
 * Name of an RxJava Scheduler that works with the UI Thread thread.
 */
internal const val UI_SCHEDULER = "UI_SCHEDULER"

/**
 * Provides an instance of [CacheModule]
 * as the specified dependency.
 *
 * Throws an error if not initialized.
 */
internal fun provideCacheModule(): CacheModule =
    BlockBuilder.dependencyPool
        .get(CacheModule::class.java)
        ?: throw MissingInitializationError()

/**
 * Provides the [Context] that was
 * specified on the initialization step of the [BlockBuilder]
 */
internal fun provideContext() : Context =
    BlockBuilder.dependencyPool
        .get(Context::class.java)
        ?: throw MissingInitializationError()


/**
 * Provides an instance of [NetworkModule]
 * as the specified dependency.
 *
 * Creates and stores a [NetworkModuleImpl] built on the BlockBuilder's Context dependency if none exists.
 */
fun provideNetworkModule(): NetworkModule =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        // The outer lock on the pool's set is reentrant with the one inside getOrAdd, so nesting
        // is harmless and the lock stays held while provideContext runs. If no Context is
        // registered, provideContext throws MissingInitializationError and nothing is stored, so a
        // later call tries again.
        BlockBuilder.dependencyPool.getOrAdd(NetworkModule::class.java) { NetworkModuleImpl(provideContext()) }
    }

/**
 * Provides an instance of the [KiwiSDK]
 * as the specified dependency
 */
fun provideKiwiSdk() =
    BlockBuilder.dependencyPool
        .get(KiwiSDK::class.java)
        ?: throw MissingInitializationError()

/**
 * Provides an instance of the RxKiwiAuthenticationManagement
 * using the KiwiSdk as the specified dependency
 */
fun provideRxKiwiAuthenticationManagement(): RxKiwiAuthenticationManagement =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        // Built at most once among callers that lock this set, then reused. It is stored under its
        // runtime class's simple name, which is the name removeByInstanceName must be given.
        BlockBuilder.dependencyPool.getOrAdd(RxKiwiAuthenticationManagement::class.java) {
            with(provideKiwiSdk()) {
                // Inside with(), auth() is called on the KiwiSDK instance; a missing SDK throws
                // MissingInitializationError before anything is cached.
                auth().createRxWrapper()
            }
        }
    }

/**
 * Provides an instance of the RxKiwiAccountManagement
 * using the KiwiSdk as the specified dependency
 */
fun provideRxKiwiAccountManagement(): RxKiwiAccountManagement =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        BlockBuilder.dependencyPool.getOrAdd(RxKiwiAccountManagement::class.java) {
            with(provideKiwiSdk()) {
                account().createRxWrapper()
            }
        }
    }

/**
 * Provides an instance of the RxKiwiBillingManagement
 * using the KiwiSdk as the specified dependency
 */
fun provideRxKiwiBillingManagement(): RxKiwiBillingManagement =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        BlockBuilder.dependencyPool.getOrAdd(RxKiwiBillingManagement::class.java) {
            with(provideKiwiSdk()) {
                subscription().createRxWrapper()
            }
        }
    }

/**
 * Provides an instance of the RxKiwiAuthenticationMsisdnPinManagement
 * using the KiwiSdk as the specified dependency
 */
fun provideAuthenticationMsisdnPinManagement(): RxKiwiAuthenticationMsisdnPinManagement =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        BlockBuilder.dependencyPool.getOrAdd(RxKiwiAuthenticationMsisdnPinManagement::class.java) {
            with(provideKiwiSdk()) {
                authMsisdnPin().createRxWrapper()
            }
        }
    }

/**
 * Provides an instance of the RxKiwiUserManagement
 * using the KiwiSdk as the specified dependency
 */
fun provideRxKiwiUserManagement(): RxKiwiUserManagement =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        BlockBuilder.dependencyPool.getOrAdd(RxKiwiUserManagement::class.java) {
            with(provideKiwiSdk()) {
                user().createRxWrapper()
            }
        }
    }

/**
 * Provides an [RxKiwiServices] instance wrapping the
 * Kiwi SDK services
 */
fun provideRxKiwiServices(): RxKiwiServices =
    synchronized(BlockBuilder.dependencyPool.dependencies) {
        // The lookup is by type, so a second entry assignable to RxKiwiServices anywhere in the
        // pool makes this throw DependencyException; the other wrapper providers behave the same
        // way.
        BlockBuilder.dependencyPool.getOrAdd(RxKiwiServices::class.java) {
            with(provideKiwiSdk()) {
                services().createRxWrapper()
            }
        }
    }

/**
 * Provides the configuration manager
 *
 * @throws MissingInitializationError if not initialized
 */
internal fun provideConfigurationManager() =
    BlockBuilder.dependencyPool.get(ConfigurationManager::class.java) ?: throw MissingInitializationError()

/**
 * Provides the execution scheduler to be used on worker
 * threads
 */
fun provideWorkerScheduler(): Scheduler {
    // Looked up by name, not by type: once both the worker and UI schedulers are stored,
    // get(Scheduler::class.java) would find two and throw. A Scheduler registered under
    // WORKER_SCHEDULER beforehand is used instead of Schedulers.io().
    val workerScheduler: Scheduler = synchronized(BlockBuilder.dependencyPool.dependencies) {
        BlockBuilder.dependencyPool.getByName(Scheduler::class.java, WORKER_SCHEDULER)
            // Add the io scheduler as a dependency if it does not exist
            ?: Schedulers.io().also { BlockBuilder.dependencyPool.add(it, WORKER_SCHEDULER) }
    }


    return workerScheduler
}

/**
 * Provides the scheduler of the Android main thread
 */
fun provideUiScheduler(): Scheduler {
    // Same by-name lookup as the worker scheduler; a Scheduler registered under UI_SCHEDULER
    // beforehand is used instead of the main-thread scheduler.
    val uiScheduler: Scheduler = synchronized(BlockBuilder.dependencyPool.dependencies) {
        BlockBuilder.dependencyPool.getByName(Scheduler::class.java, UI_SCHEDULER)
            // Add the Android main thread scheduler as a dependency if it does not exist
            ?: AndroidSchedulers.mainThread().also { BlockBuilder.dependencyPool.add(it, UI_SCHEDULER) }
    }


    return uiScheduler ?: AndroidSchedulers.mainThread()
}

/**
 * Provides an instance of the [BlockBuilderFirebasePropertyExecutor]
 */
internal fun provideBlockBuilderFirebasePropertyExecutor(): BlockBuilderFirebasePropertyExecutor =
    BlockBuilder.dependencyPool.get(BlockBuilderFirebasePropertyExecutor::class.java)
        ?: throw MissingInitializationError()

/**
 * Provides an instance of the [BlockBuilderFirebasePropertyManager]
 */
internal fun provideBlockBuilderFirebasePropertyManager(): BlockBuilderFirebasePropertyManager =
    BlockBuilder.dependencyPool.get(BlockBuilderFirebasePropertyManager::class.java)
        ?: throw MissingInitializationError()
