/*
 * Declares the container's named Kodein modules. Each is a list of bindings made through two
 * private helpers: provider runs its creator on every lookup, and singleton runs it once per scope
 * and reuses the result. A binding's key is the type token of its TypeReference's super type.
 * Creators fetch their dependencies from the same container by looking up other references'
 * tokens, so a binding that depends on another needs that key bound too. Several creators bypass
 * the container and read preferences or SDK parts through AppContextHolder, AppComponentFactory or
 * the libraries' own provide functions.
 */
package app.di

import app.core.AppContextHolder
import app.favorites.StatisticsUseCaseTypeRef
import app.favorites.UserNameUseCaseTypeRef
import app.favorites.CollectionsUseCaseTypeRef
import app.meditation.usecases.MeditationCollectionCounter
import app.meditation.usecases.StatisticsUseCase
import app.meditation.usecases.UserNameUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import app.meditation.usecases.LinkEmailAccountUseCase
import app.meditation.usecases.LogoutUseCase2
import app.meditation.usecases.ResetStatisticsUseCase
import app.meditation.usecases.ZendeskPrivacyInfoProvider
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import android.app.Application
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import android.content.SharedPreferences
import app.meditation.usecases.FetchNewContentUseCase
import app.meditation.usecases.FetchMeditationsWithDurationUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import app.meditation.usecases.FetchNewMeditationsUseCase
import app.meditation.usecases.EmbeddedApkUseCase
import app.meditation.usecases.ShouldForceUpdateAppUseCase
import com.drabeza.meditation.vivo.ServiceTypeRef
import app.subscription.FirestoreObjectiveRepository
import app.subscription.SharedPreferencesApkSettings
import app.subscription.PreferencesFavoritesRepository
import app.repository.FavoritesRepository
import app.logging.CrashlyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.domain.PreferencesIdsMigrator
import app.meditation.usecases.AccountExtraInfoUseCase
import app.meditation.usecases.B2BBannerClosedUseCase
import app.meditation.usecases.FetchObjectiveByIdUseCase
import app.meditation.usecases.FetchObjectivesUseCase
import app.meditation.usecases.SpecialEventMeditationsUseCase
import app.meditation.usecases.SubscriptionOriginUseCase
import app.subscription.AccountContextWrapper
import app.subscription.CarrierDetector2
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import home.screen.SubscriptionTypeRef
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

    /**
     * This is the only module that needs the Application, which is why it takes a parameter; the
     * context and package manager bindings read from that object.
     */
    fun applicationModule(application: Application) = Kodein.Module("application") {
        provider(ContextProvider(), ContextSupplier(application))
        // Provider binding, so each lookup reads application.packageManager afresh; the
        // embedded-apk creator looks it up by this key.
        provider(PackageManagerProvider()) { application.packageManager }
    }

    /**
     * The logger singleton looks up CrashlyticsTypeRef's token, so it wraps the same crash
     * reporter instance that the first binding holds.
     */
    fun generalModule() = Kodein.Module("general") {
        singleton(CrashlyticsTypeRef(), CrashlyticsSingletonProvider)
        singleton(Logger2Provider()) { CrashlyticsLogger(it.dkodein.Instance(TT(CrashlyticsTypeRef()), null)) }
    }

    /**
     * Provider binding: CacheModuleProvider runs again on every lookup of this key.
     */
    fun blockBuilderModule() = Kodein.Module("blockBuilder") {
        provider(CacheModuleRef(), CacheModuleProvider)
    }

    /**
     * Bound as singletons, so every lookup of each key shares one instance.
     */
    fun firebaseModule() = Kodein.Module("firebase") {
        singleton(RemoteConfigRepositoryProvider(), RemoteConfigSingletonProvider)
        singleton(FirestoreTypeReference(), FirestoreSingletonFactory)
        singleton(FirebaseAuthTypeRef(), FirebaseAuthSingletonProvider)
    }

    fun repositoriesModule() = Kodein.Module("repositories") {
        singleton(SettingsRepositoryProvider()) {
            // The anonymous TypeReference's super type is SharedPreferences itself, so the lookup
            // key is SharedPreferences' own type token.
            SharedPreferencesApkSettings(it.dkodein.Instance(TT(object : TypeReference<SharedPreferences>() {}), null))
        }
        // The AnalyticsTypeRef key yields whatever ApkSettingsRepositoryBinding builds; the
        // embedded-apk and force-update creators look it up by this key.
        singleton(AnalyticsTypeRef(), ApkSettingsRepositoryBinding)
        singleton(AppContentStateRepositoryProvider(), CacheSingleton)
        singleton(CollectionsRepositoryProvider(), FirestoreConfigProvider)
        singleton(MeditationsRepositoryProvider(), FirestoreSingletonProvider)
        // Built once from the shared Firestore instance and the collections repository singleton,
        // both resolved at first lookup.
        singleton(ObjectivesRepositoryProvider()) {
            FirestoreObjectiveRepository(
                it.dkodein.Instance(TT(FirestoreTypeReference()), null),
                it.dkodein.Instance(TT(CollectionsRepositoryProvider()), null)
            )
        }
        // The player's lookups (MeditationAudioService, PlayerActivity's favourite use cases)
        singleton(object : TypeReference<FavoritesRepository>() {}) {
            // The preferences come from AppContextHolder at the first lookup, not from the
            // container, and then stay fixed for this singleton.
            PreferencesFavoritesRepository(AppContextHolder.getUserPreferences())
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
        // Each lookup returns whatever AppComponentFactory hands back at that moment.
        provider(AppContentStateUseCaseProvider()) { AppComponentFactory.appContentStateUseCase() }
        // The ServiceTypeRef key yields the embedded-apk use case. It combines the
        // AnalyticsTypeRef binding, the package manager binding and the factory's user property
        // repository.
        provider(ServiceTypeRef()) {
            EmbeddedApkUseCase(
                it.dkodein.Instance(TT(AnalyticsTypeRef()), null),
                it.dkodein.Instance(TT(PackageManagerProvider()), null),
                AppComponentFactory.userPropertyRepository()
            )
        }
        // Reads the installed version code on each lookup: getPackageInfo on the app's own package
        // with no flags, then PackageInfoCompat turns it into one Long. On newer platforms that
        // Long packs versionCodeMajor into the high 32 bits, so version code 120 with no major
        // gives 120.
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
        // Provider bindings over AppContextHolder, so each lookup builds a new use case over
        // freshly read preferences.
        provider(UserNameUseCaseTypeRef()) { UserNameUseCase(AppContextHolder.getUserPreferences()) }
        // The profile tab's screens: settings, security, link credentials
        provider(PlanRef()) { LogoutUseCase2(provideKiwiSdk().auth(), provideAuthModule()) }
        // FeatureTypeRef's key yields the statistics reset use case, again over preferences read
        // at lookup time.
        provider(FeatureTypeRef()) { ResetStatisticsUseCase(AppContextHolder.getUserPreferences()) }
        provider(object : TypeReference<ClearAppContentStateUseCase>() {}) { AppComponentFactory.clearAppContentStateUseCase() }
        provider(PrivacyModuleTypeReference(), PrivacyModuleProvider)
        provider(LinkEmailAccountUseCaseProvider()) { LinkEmailAccountUseCase(provideAuthModule()) }
        provider(object : TypeReference<ZendeskPrivacyInfoProvider>() {}, WrapperProvider)
        // The objective screen's (ObjectivePresenterFactory, and its collections' progress) lookups
        provider(object : TypeReference<FetchMeditationsWithDurationUseCase>() {}, PairStateProvider)
        provider(MeditationCollectionCounterProvider()) { MeditationCollectionCounter(AppContextHolder.getUserPreferences()) }
        // The home tab's (HomeFragment, HomePresenterFactory, SpecialEventActivity) lookups
        singleton(object : TypeReference<PreferencesIdsMigrator>() {}, ConfigProviderSingleton)
        // Each lookup wraps the account management stream that provideRxKiwiAccountManagement
        // returns at that moment.
        provider(AccountContextTypeReference()) { AccountContextWrapper(provideRxKiwiAccountManagement()) }
        provider(AccountExtraInfoTypeReferenceTwo(), AccountExtraInfoProvider)
        // Resolves the settings singleton bound under SettingsRepositoryProvider, so the
        // banner-closed state goes to the same settings repository.
        provider(BannerStateTypeReferenceTwo()) {
            B2BBannerClosedUseCase(it.dkodein.Instance(TT(SettingsRepositoryProvider()), null))
        }
        provider(B2BBannerTypeReference(), B2BBannerProvider)
        provider(object : TypeReference<SubscriptionOriginUseCase>() {}) {
            // Combines the factory's user properties, the extra-info binding just above, and the
            // crash logger singleton.
            SubscriptionOriginUseCase(
                AppComponentFactory.userPropertyRepository(),
                it.dkodein.Instance(TT(AccountExtraInfoTypeReferenceTwo()), null),
                it.dkodein.Instance(TT(Logger2Provider()), null)
            )
        }
        provider(CarrierLookupProvider()) {
            // The phone provider instance is obtained from the container's context and the SDK on
            // every lookup.
            CarrierDetector2(KiwiPhoneProviderImpl.getInstance(it.dkodein.Instance(TT(ContextProvider()), null), provideKiwiSdk()))
        }
        provider(UserCarrierUseCaseProvider(), UserCarrierProviderBinding)
        provider(UserPropertyRepositoryProvider()) { AppComponentFactory.userPropertyRepository() }
        provider(UseCaseTypeRef(), SaveUserCarrierUseCaseBinding)
        // SubscriptionTypeRef's key yields an objective-by-id use case. It wraps a new objectives
        // use case over the objectives repository singleton.
        provider(SubscriptionTypeRef()) {
            val context: Context = it.dkodein.Instance(TT(ContextProvider()), null)
            // The objective id passed in is the text of LEARN_MORE_ABOUT_MEDITATION's string
            // resource, resolved on each lookup with the current configuration.
            FetchObjectiveByIdUseCase(
                FetchObjectivesUseCase(it.dkodein.Instance(TT(ObjectivesRepositoryProvider()), null)),
                context.getString(ObjectiveStyle.LEARN_MORE_ABOUT_MEDITATION.id)
            )
        }
        // Both repositories are singletons, so every new use case shares them.
        provider(object : TypeReference<SpecialEventMeditationsUseCase>() {}) {
            SpecialEventMeditationsUseCase(
                it.dkodein.Instance(TT(CollectionsRepositoryProvider()), null),
                it.dkodein.Instance(TT(MeditationsRepositoryProvider()), null)
            )
        }
        provider(CollectionsUseCaseTypeRef(), CollectionsWithObjectivesUseCaseBinding)
        // The player's background sounds sheet (BackgroundTrackDialogFragment)
        provider(PurchaseRef(), PurchaseProvider)
        provider(ConsentWrapperRef(), ConsentWrapperProvider)
        // The after-meditation dialogs' lookups (RatingDialogFragment, FinishedMeditationDialogFragment,
        // ShareOptionsDialog)
        provider(PostMeditationDisplayModeTypeReference()) {
            // A new use case on each lookup, reading the shared remote config singleton.
            FetchPostMeditationDisplayModeUseCase(it.dkodein.Instance(TT(RemoteConfigRepositoryProvider()), null))
        }
        singleton(SessionTypeReference(), PackageManagerBinding)
        provider(PackageInstalledUseCaseProvider(), SessionProvider2)
        // The Google Play subscription screens' presenter (GooglePlaySubscriptionPresenter) lookups
        provider(BillingModuleRef(), BillingModuleProvider)
        provider(GooglePlayBillingManagementProvider(), GooglePlayProvider)
        provider(GooglePlayPlanPriceUseCaseProvider(), GooglePlayPlanPriceUseCaseBinding)
        provider(PurchaseSubscriptionUseCaseProvider(), BillingManagementProvider)
    }

    /**
     * Binds the key token to a Provider whose created type is the same token, with no tag (null)
     * and no override flag (null).
     */
    private fun Kodein.Builder.provider(type: TypeReference<*>, creator: (NoArgBindingKodein<*>) -> Any) {
        Bind(token(type), null, null).with(Provider(contextType, token(type), creator))
    }

    /**
     * Binds with a synchronized Singleton (sync true) and no ref maker (null). Concurrent first
     * lookups therefore build one instance per scope.
     */
    private fun Kodein.Builder.singleton(type: TypeReference<*>, creator: (NoArgSimpleBindingKodein<*>) -> Any) {
        Bind(token(type), null, null).with(Singleton(scope, contextType, token(type), null, true, creator))
    }

    /**
     * The super type is the anonymous subclass's type argument; for example,
     * TypeReference<FavoritesRepository> gives FavoritesRepository. The cast to TypeToken<Any>
     * lets creators return Any, so a wrong result type is not caught at bind time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun token(type: TypeReference<*>) = TT(type.superType) as TypeToken<Any>
}
