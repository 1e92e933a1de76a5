/*
 * Builds the app's repositories and use cases by hand, outside the Kodein container, from the Kiwi
 * SDK, the block-builder provide calls and the Firebase singletons. Three getters, billingLogger,
 * userPropertyRepository and liteRepository, each keep one instance in
 * BlockBuilder.dependencyPool. They create it on the first call while holding a lock on the pool's
 * dependency collection. Every other method except meditationCollectionCounter constructs new
 * objects on each call. Composite builders such as billingRepository and appContentStateUseCase
 * call those getters, so they share the pooled logger and SKU repository while getting fresh auth
 * and billing repositories.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct

import app.logging.CrashlyticsLogger
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import app.meditation.usecases.IsAndroidGreaterThanOreoUseCase
import app.meditation.usecases.MeditationCollectionCounter
import app.meditation.usecases.DalroDexUseCase
import app.meditation.usecases.SessionUseCase
import app.meditation.usecases.ShouldDisplayDalroDexOnHomeUseCase
import app.subscription.AppContentStateRepository
import app.subscription.MsisdnPhoneSync
import app.subscription.RestoreSubscriptionRepository
import app.subscription.SkuRepository
import app.subscription.UserPhoneStore
import app.subscription.UserPropertyStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.billing.logger.adapter.AnalyticsBillingLoggerAdapter
import com.drabeza.blockbuilder.billing.logger.adapter.AndroidDebugBillingLoggerAdapter
import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.injection.provideCacheModule
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl
import com.drabeza.meditation.vivo.AppApplication
import app.repository.AuthRepository
import app.repository.BillingRepository
import app.repository.LiteRepository
import app.repository.SettingsRepository
import app.repository.UserPropertyRepository
import util2.IntWrapper

object AppComponentFactory {

    /**
     * Returns a new MsisdnPhoneSync on each call; provideKiwiSdk() is called twice, once for the
     * account handed to the phone store and once for MSISDN PIN auth.
     */
    fun authRepository(): AuthRepository {
        return MsisdnPhoneSync(
            UserPhoneStore(
                provideKiwiSdk().account(),
                CrashlyticsLogger(FirebaseCrashlytics.getInstance())
            ),
            provideKiwiSdk().authMsisdnPin(),
            provideAuthModule()
        )
    }

    fun billingLogger(): BillingLogger {
        val dependencyPool = BlockBuilder.dependencyPool
        // Holding this lock across the lookup and the add makes check-then-create one step for
        // callers that lock the same collection; without it two threads could each see null and
        // build two loggers.
        synchronized(dependencyPool.dependencies) {
            var billingLogger = dependencyPool.get(BillingLogger::class.java)
            // The pool lookup yields null until a BillingLogger has been added, so the first call
            // builds one with a debug adapter and an analytics adapter, and later calls reuse it.
            if (billingLogger == null) {
                billingLogger = BillingLogger(listOf(
                    AndroidDebugBillingLoggerAdapter(),
                    AnalyticsBillingLoggerAdapter()
                ))
                dependencyPool.add(billingLogger)
            }
            return billingLogger as BillingLogger
        }
    }

    /**
     * Builds a new repository on each call; only the logger is shared, since billingLogger() hands
     * back the pooled instance.
     */
    fun billingRepository(): BillingRepository {
        return RestoreSubscriptionRepository(
            provideBillingModule(),
            KiwiPurchaseSbsImpl.getInstance(provideContext(), provideKiwiSdk()),
            provideRxKiwiAccountManagement(),
            billingLogger(),
            provideAuthModule(),
            provideKiwiSdk()
        )
    }

    /**
     * Starts at 0, unlike the IntWrapper(1) in themeSettingsUseCase; each call gives a new
     * wrapper.
     */
    fun intWrapper(): IntWrapper {
        return IntWrapper(0)
    }

    /**
     * Arguments are positional. liteRepository() runs twice but both calls return the same pooled
     * SkuRepository. The two SessionUseCase objects wrap different sources: first the lite
     * repository, then a freshly built auth repository.
     */
    fun appContentStateUseCase(): AppContentStateUseCase {
        return AppContentStateUseCase(
            liteRepository(),
            billingRepository(),
            SessionUseCase(liteRepository()),
            SessionUseCase(authRepository()),
            AppContentStateRepository(provideCacheModule()),
            userPropertyRepository()
        )
    }

    /**
     * Unlike the other methods, this one resolves from the Kodein container instead of
     * constructing or pooling.
     */
    fun meditationCollectionCounter(): MeditationCollectionCounter {
        // The anonymous subclass carries the MeditationCollectionCounter type. Needs
        // AppApplication.kodeinInstance at call time, and the cast throws on a mismatch.
        return AppApplication.kodeinInstance.direct.Instance(TT(object : TypeReference<MeditationCollectionCounter>() {}), null) as MeditationCollectionCounter
    }

    /**
     * Builds new objects on each call and uses nothing from the dependency pool.
     */
    fun themeSettingsUseCase(appSettingsRepository: SettingsRepository): ShouldDisplayDalroDexOnHomeUseCase {
        // The settings repository goes only to DalroDexUseCase. This IntWrapper starts at 1.
        return ShouldDisplayDalroDexOnHomeUseCase(
            IsAndroidGreaterThanOreoUseCase(),
            IntWrapper(1),
            DalroDexUseCase(appSettingsRepository)
        )
    }

    /**
     * Creates a new AppContentStateRepository over the cache module on each call, a different
     * object from the one inside appContentStateUseCase.
     */
    fun clearAppContentStateUseCase(): ClearAppContentStateUseCase {
        return ClearAppContentStateUseCase(
            AppContentStateRepository(provideCacheModule())
        )
    }

    fun userPropertyRepository(): UserPropertyRepository {
        val dependencyPool = BlockBuilder.dependencyPool
        synchronized(dependencyPool.dependencies) {
            var userPropertyStore = dependencyPool.get(UserPropertyStore::class.java)
            // The store is pooled under the UserPropertyStore class key, so a lookup by
            // UserPropertyRepository would not find it; it is created once from the Firebase
            // property manager.
            if (userPropertyStore == null) {
                userPropertyStore = UserPropertyStore(provideBlockBuilderFirebasePropertyManager())
                dependencyPool.add(userPropertyStore)
            }
            // The pooled store is handed out as the repository interface type.
            return userPropertyStore as UserPropertyRepository
        }
    }

    /**
     * Private pooled getter: the SkuRepository is built once from Remote Config, Firestore and the
     * cache module, keyed by SkuRepository::class, and returned as LiteRepository.
     */
    private fun liteRepository(): LiteRepository {
        val dependencyPool = BlockBuilder.dependencyPool
        synchronized(dependencyPool.dependencies) {
            var skuRepository = dependencyPool.get(SkuRepository::class.java)
            if (skuRepository == null) {
                skuRepository = SkuRepository(
                    FirebaseRemoteConfig.getInstance(),
                    FirebaseFirestore.getInstance(),
                    provideCacheModule()
                )
                dependencyPool.add(skuRepository)
            }
            return skuRepository as LiteRepository
        }
    }
}
