/*
 * Wires the billing module graph from the shared BlockBuilder.dependencyPool. Some providers cache
 * their result in the pool, checking and adding under a lock on dependencyPool.dependencies: the
 * billing module, gift card management, the Rx gift card wrapper, the configuration manager and
 * the logger. The others build a fresh object on every call. provideBillingModule is the entry
 * point that pulls in all the rest. Everything ultimately reads the "billing" module
 * configuration, which must exist.
 */
package com.drabeza.blockbuilder.billing

import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfiguration
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySubscriptionConfiguration
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationManager
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationManagerImpl
import com.drabeza.blockbuilder.billing.data.CarrierDetector
import com.drabeza.blockbuilder.billing.data.GiftCardBillingManagementImpl
import com.drabeza.blockbuilder.billing.data.SbsBillingManagementImpl
import com.drabeza.blockbuilder.billing.data.SubscriptionManagementImpl
import com.drabeza.blockbuilder.billing.data.listener.GooglePlayBillingManagementImpl
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.billing.logger.adapter.AnalyticsBillingLoggerAdapter
import com.drabeza.blockbuilder.billing.logger.adapter.AndroidDebugBillingLoggerAdapter
import com.drabeza.blockbuilder.billing.logger.adapter.LocalFileBillingLoggerAdapter
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyExecutor
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.injection.provideConfigurationManager
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.blockbuilder.core.injection.provideRxKiwiBillingManagement
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import com.drabeza.blockbuilder.rxkiwi.giftcard.RxKiwiPurchaseGiftCard
import com.drabeza.blockbuilder.rxkiwi.giftcard.createRxWrapper
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl.KiwiPurchaseGiftCardImpl
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl

/**
 * The check and the add happen in one synchronized block, so two threads cannot both build a
 * BillingModuleImpl. The nested providers lock the same object while this lock is held. JVM
 * monitors are reentrant, so the same thread can enter them again without deadlock.
 */
fun provideBillingModule(): BillingModule {
    val dependencyPool = BlockBuilder.dependencyPool
    synchronized(dependencyPool.dependencies) {
        var billingModule = dependencyPool.get(BillingModule::class.java)
        if (billingModule == null) {
            // Subscription, Sbs and Google Play management are created fresh by their providers.
            // The module holds the only instances of them reached through this path.
            billingModule = BillingModuleImpl(
                billingConfigurationManager = provideBillingConfigurationManager(),
                authModule = provideAuthModule(),
                subscriptionManagement = provideSubscriptionManagement(),
                sbs = provideSbsBillingManagement(),
                googlePlay = provideGooglePlayBillingManagement(),
                giftCard = provideGiftCardBillingManagement(),
                firebasePropertyExecutor = provideBlockBuilderFirebasePropertyExecutor(),
                firebasePropertyManager = provideBlockBuilderFirebasePropertyManager(),
            )
            dependencyPool.add(billingModule)
        }
        // The pooled entry is cast back to the interface. An entry of another type under this key
        // would throw ClassCastException here.
        return billingModule as BillingModule
    }
}

/**
 * Cached in the pool like the billing module. Later calls return the same
 * GiftCardBillingManagementImpl and ignore any change in its dependencies.
 */
fun provideGiftCardBillingManagement(): BillingModule.GiftCardBillingManagement {
    val dependencyPool = BlockBuilder.dependencyPool
    synchronized(dependencyPool.dependencies) {
        var giftCardBillingManagement = dependencyPool.get(BillingModule.GiftCardBillingManagement::class.java)
        if (giftCardBillingManagement == null) {
            giftCardBillingManagement = GiftCardBillingManagementImpl(
                kiwiPurchaseGiftCard = provideRxKiwiPurchaseGiftCard(),
                kiwiAccountManagement = provideRxKiwiAccountManagement(),
                billingLogger = provideBillingLogger(),
                persistenceModule = provideAccountContextPersistenceModule()
            )
            dependencyPool.add(giftCardBillingManagement)
        }
        return giftCardBillingManagement as BillingModule.GiftCardBillingManagement
    }
}

/**
 * Not pooled, so each call builds a new instance. provideBillingConfigurationManager is called
 * four times, but after the first call it returns the pooled manager, so all four values come from
 * one object.
 */
fun provideGooglePlayBillingManagement(): BillingModule.GooglePlayBillingManagement {
    return GooglePlayBillingManagementImpl(
        kiwiSdk = provideKiwiSdk(),
        googlePlaySubscriptionConfig = provideGooglePlaySubscriptionConfig(),
        isGooglePlayPlanColorEnabled = provideBillingConfigurationManager().isGooglePlayPlanColorEnabled(),
        googlePlayPlanDirection = provideBillingConfigurationManager().googlePlayPlanDirection(),
        googlePlayListItemPadding = provideBillingConfigurationManager().googlePlayListItemPadding(),
        rxKiwiAccountManagement = provideRxKiwiAccountManagement(),
        billingLogger = provideBillingLogger(),
        isCustomFlowEnabled = provideBillingConfigurationManager().shouldUseCustomGooglePlayFlow()
    )
}

/**
 * googlePlay is nullable. A missing Google Play section is passed on as null rather than failing
 * here.
 */
private fun provideGooglePlaySubscriptionConfig(): BillingConfigurationGooglePlaySubscriptionConfiguration? {
    return provideBillingConfiguration().googlePlay
}

/**
 * Only the Rx wrapper is pooled. The underlying KiwiPurchaseGiftCard comes from its own
 * getInstance and is not stored separately.
 */
private fun provideRxKiwiPurchaseGiftCard(): RxKiwiPurchaseGiftCard {
    val dependencyPool = BlockBuilder.dependencyPool
    synchronized(dependencyPool.dependencies) {
        var rxKiwiPurchaseGiftCard = dependencyPool.get(RxKiwiPurchaseGiftCard::class.java)
        if (rxKiwiPurchaseGiftCard == null) {
            val kiwiPurchaseGiftCard: KiwiPurchaseGiftCard = KiwiPurchaseGiftCardImpl.getInstance(
                provideContext(),
                provideKiwiSdk()
            )
            rxKiwiPurchaseGiftCard = kiwiPurchaseGiftCard.createRxWrapper()
            dependencyPool.add(rxKiwiPurchaseGiftCard)
        }
        return rxKiwiPurchaseGiftCard as RxKiwiPurchaseGiftCard
    }
}

/**
 * No pooling here. Reuse depends entirely on KiwiPurchaseSbsImpl.getInstance.
 */
private fun provideKiwiPurchaseSbs(): KiwiPurchaseSbs {
    return KiwiPurchaseSbsImpl.getInstance(
        provideContext(),
        provideKiwiSdk()
    )
}

/**
 * As with the Sbs purchase provider, the pool is bypassed and getInstance decides whether an
 * instance is shared.
 */
private fun provideKiwiPhoneProvider(): KiwiPhoneProvider {
    return KiwiPhoneProviderImpl.getInstance(
        provideContext(),
        provideKiwiSdk()
    )
}

/**
 * A new CarrierDetector is created per call. Sbs billing management and subscription management
 * therefore each get their own detector.
 */
private fun provideCarrierDetector(): CarrierDetector {
    return CarrierDetector(
        kiwiPhoneProvider = provideKiwiPhoneProvider()
    )
}

/**
 * Built fresh on every call. The three plan display settings are read from the configuration
 * manager at construction, so later config changes do not reach an existing instance.
 */
fun provideSbsBillingManagement(): BillingModule.SbsBillingManagement {
    return SbsBillingManagementImpl(
        kiwiPurchaseSbs = provideKiwiPurchaseSbs(),
        kiwiSdk = provideKiwiSdk(),
        carrierDetector = provideCarrierDetector(),
        kiwiAccountManagement = provideRxKiwiAccountManagement(),
        billingLogger = provideBillingLogger(),
        isCarrierBillingPlanColorEnabled = provideBillingConfigurationManager().isCarrierBillingPlanColorEnabled(),
        carrierBillingPlanDirection = provideBillingConfigurationManager().carrierBillingPlanDirection(),
        carrierBillingListItemPadding = provideBillingConfigurationManager().carrierBillingListItemPadding(),
    )
}

/**
 * Created anew each time. availableSkuGroups is copied in once at construction.
 */
fun provideSubscriptionManagement(): BillingModule.SubscriptionManagement {
    return SubscriptionManagementImpl(
        authModule = provideAuthModule(),
        carrierDetector = provideCarrierDetector(),
        kiwiBillingManagement = provideRxKiwiBillingManagement(),
        kiwiAccountManagement = provideRxKiwiAccountManagement(),
        availableSkuGroups = provideBillingConfigurationManager().availableSkuGroups(),
    )
}

/**
 * Unlike the other cached providers, the pool is looked up by the implementation class
 * BillingConfigurationManagerImpl rather than by the interface.
 */
private fun provideBillingConfigurationManager(): BillingConfigurationManager {
    val dependencyPool = BlockBuilder.dependencyPool
    synchronized(dependencyPool.dependencies) {
        var billingConfigurationManager = dependencyPool.get(BillingConfigurationManagerImpl::class.java)
        if (billingConfigurationManager == null) {
            billingConfigurationManager = BillingConfigurationManagerImpl(
                billingConfiguration = provideBillingConfiguration(),
            )
            dependencyPool.add(billingConfigurationManager)
        }
        return billingConfigurationManager as BillingConfigurationManager
    }
}

/**
 * Reads the configuration on every call without caching. The !! throws NullPointerException when
 * no "billing" module config is available, which fails every provider above.
 */
private fun provideBillingConfiguration(): BillingConfiguration {
    return provideConfigurationManager().getModuleConfig<BillingConfiguration>(
        "billing",
        BillingConfiguration::class
    )!!
}

/**
 * Cached, so the file adapter's enabled flag is read once, when the first logger is built. Calling
 * provideBillingConfigurationManager while holding this lock takes the same monitor again, which
 * reentrancy allows.
 */
private fun provideBillingLogger(): BillingLogger {
    val dependencyPool = BlockBuilder.dependencyPool
    synchronized(dependencyPool.dependencies) {
        var billingLogger = dependencyPool.get(BillingLogger::class.java)
        if (billingLogger == null) {
            billingLogger = BillingLogger(
                adapters = listOf(
                    AndroidDebugBillingLoggerAdapter(),
                    AnalyticsBillingLoggerAdapter(),
                    LocalFileBillingLoggerAdapter(
                        provideBillingConfigurationManager().isFileLoggerAdapterEnabled
                    )
                )
            )
            dependencyPool.add(billingLogger)
        }
        return billingLogger as BillingLogger
    }
}
