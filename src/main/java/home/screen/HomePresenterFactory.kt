package home.screen

import org.kodein.di.TT
import org.kodein.di.direct

import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.domain.PreferencesIdsMigrator
import app.meditation.usecases.B2BBannerUseCase
import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.meditation.usecases.FetchNewMeditationsUseCase
import app.meditation.usecases.FetchObjectiveByIdUseCase
import app.meditation.usecases.FetchObjectivesByAppContentStateUseCase
import app.meditation.usecases.FundamentalsCollectionUseCase
import app.meditation.usecases.SaveUserCarrierUseCase
import app.meditation.usecases.ShortMeditationsCollectionUseCase
import app.meditation.usecases.ShouldForceUpdateAppUseCase
import app.meditation.usecases.SpecialEventsUseCase
import app.meditation.usecases.SubscriptionDisplayModeUseCase
import app.meditation.usecases.SubscriptionOriginUseCase
import app.meditation.usecases.UserNameUseCase
import app.meditation.usecases.WeeklyMeditationLoader
import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.repository.SettingsRepository
import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.presentation.home.presenter.HomePresenter

/**
 * Builds a HomePresenter from six repositories supplied per call. The remaining state objects come
 * from Lazy holders, which are not read when the factory is created. They are read only when
 * invoke runs.
 */
internal class HomePresenterFactory(
    private val owner: HomeFragment,
    private val subscriptionOriginProvider: Lazy<SubscriptionOriginUseCase>,
    private val b2bBannerProvider: Lazy<B2BBannerUseCase>,
    private val updateAppProvider: Lazy<ShouldForceUpdateAppUseCase>,
    private val userCarrierProvider: Lazy<SaveUserCarrierUseCase>,
    private val crashTrackerProvider: Lazy<Logger>,
    private val newMeditationsProvider: Lazy<FetchNewMeditationsUseCase>
) : Function6<ObjectivesRepository, CollectionsRepository, PreferencesIdsMigrator, MeditationsRepository, SettingsRepository, RemoteConfigRepository, HomePresenter> {
    /**
     * Every call builds a new presenter with new use-case objects around the given repositories.
     * The Lazy holders yield their stored values, so presenters built by the same factory share
     * those use cases. Every call also repeats the container lookups.
     */
    override fun invoke(
        safeObjectivesRepository: ObjectivesRepository,
        safeCollectionsRepository: CollectionsRepository,
        safeProgressRepository: PreferencesIdsMigrator,
        safeMeditationsRepository: MeditationsRepository,
        safeAppSettingsRepository: SettingsRepository,
        remoteConfigRepository: RemoteConfigRepository
    ): HomePresenter {
        // Kotlin evaluates these arguments in the order written, so each Lazy's first
        // initialisation runs in this sequence. If any of them throws, no presenter is built. For
        // the container lookups, the type argument of each TypeRef subclass picks the binding, not
        // its class name: SubscriptionTypeRef resolves FetchObjectiveByIdUseCase. Every lookup
        // result is cast to the expected type, so a binding of any other type fails here with
        // ClassCastException rather than later inside the presenter. safeCollectionsRepository and
        // safeObjectivesRepository are shared between the presenter and the use cases built for it.
        val appContentStateUseCase = AppComponentFactory.appContentStateUseCase()
        return HomePresenter(
            view = owner,
            objectivesRepository = safeObjectivesRepository,
            collectionsRepository = safeCollectionsRepository,
            meditationsRepository = safeMeditationsRepository,
            progressRepository = safeProgressRepository,
            appSettingsRepository = safeAppSettingsRepository,
            weeklyMeditationLoader = WeeklyMeditationLoader(safeMeditationsRepository, appContentStateUseCase),
            collectionsWithObjectivesUseCase = CollectionsWithObjectivesUseCase(
                preferencesRepository = AppContextHolder.getUserPreferences(),
                collectionsRepository = safeCollectionsRepository,
                objectivesRepository = safeObjectivesRepository,
                fetchAppContentStateUseCase = appContentStateUseCase
            ),
            fetchObjectivesByAppContentState = FetchObjectivesByAppContentStateUseCase(
                preferencesRepository = AppContextHolder.getUserPreferences(),
                objectivesRepository = safeObjectivesRepository,
                fetchAppContentStateUseCase = appContentStateUseCase
            ),
            fetchAppContentStateUseCase = appContentStateUseCase,
            clearAppContentState = AppComponentFactory.clearAppContentStateUseCase(),
            specialEventsUseCase = SpecialEventsUseCase(remoteConfigRepository),
            fetchSubscriptionBannerDisplayModeUseCase = SubscriptionDisplayModeUseCase(remoteConfigRepository),
            setSubscriptionOriginPropertyUseCase = subscriptionOriginProvider.value,
            fetchB2BBannerDisplayModeUseCase = b2bBannerProvider.value,
            shouldIncentiveUpdateAppUseCase = updateAppProvider.value,
            saveUserCarrierOnUserPropertiesUseCase = userCarrierProvider.value,
            crashTracker = crashTrackerProvider.value,
            fetchNewMeditationsUseCase = newMeditationsProvider.value,
            fetchShortMeditationsCollectionUseCase = ShortMeditationsCollectionUseCase(
                safeCollectionsRepository, owner.getString(ObjectiveStyle.FAKE_SHORT_MEDITATIONS.id)
            ),
            // The remaining dependencies are resolved from the application's DI container.
            fetchMeditationConceptsUseCase = AppApplication.kodeinInstance.direct
                .Instance(TT(SubscriptionTypeRef()), null) as FetchObjectiveByIdUseCase,
            fetchUserNameUseCase = AppApplication.kodeinInstance.direct
                .Instance(TT(PlaylistTypeRef()), null) as UserNameUseCase,
            fetchFundamentalsCollectionUseCase = AppApplication.kodeinInstance.direct
                .Instance(TT(SessionTypeRef()), null) as FundamentalsCollectionUseCase
        )
    }
}
