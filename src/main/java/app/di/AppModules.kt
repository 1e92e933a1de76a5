package app.di

import app.core.AppContextHolder
import app.favorites.StatisticsUseCaseTypeRef
import app.favorites.UserNameUseCaseTypeRef
import app.meditation.usecases.StatisticsUseCase
import app.meditation.usecases.UserNameUseCase
import android.app.Application
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import android.content.SharedPreferences
import app.meditation.usecases.FetchNewContentUseCase
import app.meditation.usecases.FetchNewMeditationsUseCase
import app.meditation.usecases.EmbeddedApkUseCase
import app.meditation.usecases.ShouldForceUpdateAppUseCase
import com.drabeza.meditation.vivo.ServiceTypeRef
import app.subscription.FirestoreObjectiveRepository
import app.subscription.SharedPreferencesApkSettings
import app.logging.CrashlyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.TypeToken
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton

/**
 * The modules that AppApplication's container imports. Each binding is keyed by the type token of
 * a TypeReference, the same token its callers look it up with, and built by the creator in app/di
 * that the callers' comments name.
 */
object AppModules {

    fun applicationModule(application: Application) = Kodein.Module("application") {
        provider(ContextProvider(), ContextSupplier(application))
        provider(PackageManagerProvider()) { application.packageManager }
    }

    fun generalModule() = Kodein.Module("general") {
        singleton(CrashlyticsTypeRef(), CrashlyticsSingletonProvider)
        singleton(Logger2Provider()) { CrashlyticsLogger(it.dkodein.Instance(TT(CrashlyticsTypeRef()), null)) }
    }

    fun blockBuilderModule() = Kodein.Module("blockBuilder") {
        provider(CacheModuleRef(), CacheModuleProvider)
    }

    fun firebaseModule() = Kodein.Module("firebase") {
        singleton(RemoteConfigRepositoryProvider(), RemoteConfigSingletonProvider)
        singleton(FirestoreTypeReference(), FirestoreSingletonFactory)
        singleton(FirebaseAuthTypeRef(), FirebaseAuthSingletonProvider)
    }

    fun repositoriesModule() = Kodein.Module("repositories") {
        singleton(SettingsRepositoryProvider()) {
            SharedPreferencesApkSettings(it.dkodein.Instance(TT(object : TypeReference<SharedPreferences>() {}), null))
        }
        singleton(AnalyticsTypeRef(), ApkSettingsRepositoryBinding)
        singleton(AppContentStateRepositoryProvider(), CacheSingleton)
        singleton(CollectionsRepositoryProvider(), FirestoreConfigProvider)
        singleton(MeditationsRepositoryProvider(), FirestoreSingletonProvider)
        singleton(ObjectivesRepositoryProvider()) {
            FirestoreObjectiveRepository(
                it.dkodein.Instance(TT(FirestoreTypeReference()), null),
                it.dkodein.Instance(TT(CollectionsRepositoryProvider()), null)
            )
        }
        // The Google Play subscription screens' Play billing client
        singleton(GooglePlayBillingRepositoryProvider(), PurchaseManagerSingleton)
    }

    fun useCasesModule() = Kodein.Module("useCases") {
        provider(PurchaseWrapperRef(), CatalogProvider)
        provider(CompanyInfoTypeReference(), CompanyInfoProvider)
        provider(object : TypeReference<FetchNewContentUseCase>() {}, PresenterProvider)
        provider(B2BBannerEnabledTypeReference(), PrimaryStateProvider)
        provider(ProfileRef(), ProfileWrapperProvider)
        provider(ScreenPositionTypeReference(), SubscriptionProvider)
        provider(FetchFakeObjectivesUseCaseProvider(), FetchFakeObjectivesUseCaseBinding)
        provider(object : TypeReference<FetchNewMeditationsUseCase>() {}, FetchNewMeditationsUseCaseBinding)
        provider(FundamentalsCollectionUseCaseProvider(), FundamentalsCollectionUseCaseBinding)
        provider(MeditationWithDurationTypeReference(), MeditationWithDurationProvider)
        provider(AppContentStateUseCaseProvider()) { AppComponentFactory.appContentStateUseCase() }
        provider(ServiceTypeRef()) {
            EmbeddedApkUseCase(
                it.dkodein.Instance(TT(AnalyticsTypeRef()), null),
                it.dkodein.Instance(TT(PackageManagerProvider()), null),
                AppComponentFactory.userPropertyRepository()
            )
        }
        provider(ShouldForceUpdateAppTypeReference()) {
            val context: Context = it.dkodein.Instance(TT(ContextProvider()), null)
            ShouldForceUpdateAppUseCase(
                it.dkodein.Instance(TT(RemoteConfigRepositoryProvider()), null),
                it.dkodein.Instance(TT(AnalyticsTypeRef()), null),
                PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            )
        }
        // The explore tab's (FavoritesFragment) lookups
        provider(StatisticsUseCaseTypeRef()) { StatisticsUseCase(AppContextHolder.getUserPreferences()) }
        provider(UserNameUseCaseTypeRef()) { UserNameUseCase(AppContextHolder.getUserPreferences()) }
        // The Google Play subscription screens' presenter (GooglePlaySubscriptionPresenter) lookups
        provider(BillingModuleRef(), BillingModuleProvider)
        provider(GooglePlayBillingManagementProvider(), GooglePlayProvider)
        provider(GooglePlayPlanPriceUseCaseProvider(), GooglePlayPlanPriceUseCaseBinding)
        provider(PurchaseSubscriptionUseCaseProvider(), BillingManagementProvider)
    }

    private fun Kodein.Builder.provider(type: TypeReference<*>, creator: (NoArgBindingKodein<*>) -> Any) {
        Bind(token(type), null, null).with(Provider(contextType, token(type), creator))
    }

    private fun Kodein.Builder.singleton(type: TypeReference<*>, creator: (NoArgSimpleBindingKodein<*>) -> Any) {
        Bind(token(type), null, null).with(Singleton(scope, contextType, token(type), null, true, creator))
    }

    @Suppress("UNCHECKED_CAST")
    private fun token(type: TypeReference<*>) = TT(type.superType) as TypeToken<Any>
}
