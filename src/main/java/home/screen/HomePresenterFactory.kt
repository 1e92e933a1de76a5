package home.screen

import org.kodein.di.DKodein
import org.kodein.di.TT
import org.kodein.di.direct

import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.meditation.usecases.B2BBannerUseCase
import app.meditation.usecases.ClearSettingsUseCase
import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.meditation.usecases.CompositeState
import app.meditation.usecases.FetchNewMeditationsUseCase
import app.meditation.usecases.FetchObjectiveByIdUseCase
import app.meditation.usecases.FetchObjectivesByAppContentStateUseCase
import app.meditation.usecases.FetchObjectivesUseCase
import app.meditation.usecases.FetchSpecialEventCollectionsUseCase
import app.meditation.usecases.FundamentalsCollectionUseCase
import app.meditation.usecases.FundamentalsObjectivesUseCase
import app.meditation.usecases.LogoutUseCase
import app.meditation.usecases.ReminderRepository
import app.meditation.usecases.SafeCollectionsRepository
import app.meditation.usecases.SaveUserCarrierUseCase
import app.meditation.usecases.ScreenPositionUseCase
import app.meditation.usecases.SettingsRepository
import app.meditation.usecases.SpecialEventsUseCase
import app.meditation.usecases.SubscriptionActiveUseCase
import app.meditation.usecases.SubscriptionDisplayModeUseCase
import app.meditation.usecases.UserLoggedUseCase
import app.meditation.usecases.UserNameUseCase
import app.meditation.usecases.VideoScreenAccessUseCase
import app.meditation.usecases.WeeklyMeditationLoader
import app.repository.AppSettingsRepository
import app.repository.CollectionsRepository
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.repository.PreferencesIdsMigrator
import app.subscription.AuthRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.presentation.home.presenter.HomePresenter

/**
 * Builds a HomePresenter from six repositories supplied per call. The remaining state objects come
 * from Lazy holders, which are not read when the factory is created. They are read only when
 * invoke runs.
 */
internal class HomePresenterFactory(
    private val owner: HomeFragment,
    private val objectivesProvider: Lazy<CompositeState>,
    private val collectionsProvider: Lazy<ScreenPositionUseCase>,
    private val progressProvider: Lazy<B2BBannerUseCase>,
    private val fileManagerProvider: Lazy<ClearSettingsUseCase>,
    private val meditationsProvider: Lazy<VideoScreenAccessUseCase>,
    private val settingsProvider: Lazy<SettingsRepository>,
    private val appSettingsProvider: Lazy<SaveUserCarrierUseCase>,
    private val safeProvider: Lazy<SafeCollectionsRepository>,
    private val meditationDataProvider: Lazy<Logger>,
    private val subscriptionProvider: Lazy<FetchNewMeditationsUseCase>
) : Function6<ObjectivesRepository, CollectionsRepository, PreferencesIdsMigrator, FileManagerRepository, MeditationsRepository, AppSettingsRepository, HomePresenter> {
    /**
     * Every call builds a new presenter with new use-case objects around the given repositories.
     * The Lazy holders yield their stored values, so presenters built by the same factory share
     * those state objects. Every call also repeats the container lookups.
     */
    override fun invoke(
        safeObjectivesRepository: ObjectivesRepository,
        safeCollectionsRepository: CollectionsRepository,
        safeProgressRepository: PreferencesIdsMigrator,
        safeFileManagerRepository: FileManagerRepository,
        safeMeditationsRepository: MeditationsRepository,
        safeAppSettingsRepository: AppSettingsRepository
    ): HomePresenter {
        // Kotlin evaluates these arguments in the order written, so owner's getters and each
        // Lazy's first initialisation run in this sequence. If any of them throws, no presenter is
        // built. The parameter names do not say which type each holder supplies; each Lazy is
        // passed to the argument whose type matches its type argument. For the container lookups,
        // the type argument of each TypeRef subclass picks the binding, not its class name. For
        // example, ProfileTypeRef resolves FundamentalsObjectivesUseCase and SubscriptionTypeRef
        // resolves FetchObjectiveByIdUseCase. Every lookup result is cast to the expected type, so
        // a binding of any other type fails here with ClassCastException rather than later inside
        // the presenter. AppContextHolder.getUserPreferences() is passed both to the presenter
        // and to the two use cases that take it. safeCollectionsRepository and
        // safeObjectivesRepository are likewise shared between the presenter and the use cases
        // built for it.
        return HomePresenter(
            screen = owner,
            objectivesRepository = safeObjectivesRepository,
            collectionsRepository = safeCollectionsRepository,
            progressRepository = safeProgressRepository,
            subscriptionActiveUseCase = SubscriptionActiveUseCase(AppComponentFactory.getBillingRepository()),
            preferencesRepository = AppContextHolder.getUserPreferences(),
            fileManagerRepository = safeFileManagerRepository,
            appSettingsRepository = safeAppSettingsRepository,
            logoutUseCase = LogoutUseCase(provideAuthModule()),
            userLoggedUseCase = UserLoggedUseCase(AuthRepository(provideAuthModule())),
            weeklyMeditationLoader = WeeklyMeditationLoader(
                progressRepository = owner.getProgressState(),
                appContentStateUseCase = AppComponentFactory.getAppContentStateUseCase()
            ),
            collectionsWithObjectivesUseCase = CollectionsWithObjectivesUseCase(
                preferencesRepository = AppContextHolder.getUserPreferences(),
                collectionsRepository = safeCollectionsRepository,
                objectivesRepository = safeObjectivesRepository,
                appContentStateUseCase = AppComponentFactory.getAppContentStateUseCase()
            ),
            fetchObjectivesByAppContentState = FetchObjectivesByAppContentStateUseCase(
                preferencesRepository = AppContextHolder.getUserPreferences(),
                objectivesRepository = safeObjectivesRepository,
                appContentStateUseCase = AppComponentFactory.getAppContentStateUseCase()
            ),
            appContentStateUseCase = AppComponentFactory.getAppContentStateUseCase(),
            clearAppContentState = AppComponentFactory.getClearAppContentStateUseCase(),
            shouldDisplayDalroDex = AppComponentFactory.getShouldDisplayDalroDexUseCase(
                appSettingsRepository = owner.getAppSettingsState()
            ),
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance(),
            specialEventsUseCase = SpecialEventsUseCase(owner.getRemoteConfigState()),
            subscriptionDisplayModeUseCase = SubscriptionDisplayModeUseCase(owner.getRemoteConfigState()),
            fetchSpecialEventCollectionsUseCase = FetchSpecialEventCollectionsUseCase(owner.getCollectionsState()),
            objectivesState = objectivesProvider.value,
            collectionsState = collectionsProvider.value,
            progressState = progressProvider.value,
            fileManagerState = fileManagerProvider.value,
            meditationsState = meditationsProvider.value,
            settingsState = settingsProvider.value,
            safeCollectionsState = safeProvider.value,
            appSettingsState = appSettingsProvider.value,
            meditationDataState = meditationDataProvider.value,
            subscriptionState = subscriptionProvider.value,
            // The remaining dependencies are resolved from the application's DI container.
            fundamentalsObjectivesUseCase = (AppApplication.kodeinInstance.direct as DKodein)
                .b(TT(ProfileTypeRef()), null) as FundamentalsObjectivesUseCase,
            fetchObjectiveByIdUseCase = (AppApplication.kodeinInstance.direct as DKodein)
                .b(TT(SubscriptionTypeRef()), null) as FetchObjectiveByIdUseCase,
            reminderRepository = (AppApplication.kodeinInstance.direct as DKodein)
                .b(TT(ReminderTypeRef()), null) as ReminderRepository,
            fetchObjectivesUseCase = (AppApplication.kodeinInstance.direct as DKodein)
                .b(TT(TrackingTypeRef()), null) as FetchObjectivesUseCase,
            userNameUseCase = (AppApplication.kodeinInstance.direct as DKodein)
                .b(TT(PlaylistTypeRef()), null) as UserNameUseCase,
            fundamentalsCollectionUseCase = (AppApplication.kodeinInstance.direct as DKodein)
                .b(TT(SessionTypeRef()), null) as FundamentalsCollectionUseCase
        )
    }
}
