/*
 * Drives the home catalogue with RxJava. Each load builds a Single or Completable from an injected
 * use case or repository, applies setupCommonSchedulers in most cases, and registers the
 * subscription through addDisposable. Results become view calls. Errors are mostly just logged
 * through crashTracker, so a failed section usually keeps its previous state. The *Lambda helpers
 * are given this presenter, and its internal members are visible to them within the module. In
 * each loading-screen flow, showLoadingScreen comes first, and the matching success or error
 * callback hides the screen again.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import app.catalog.view.CatalogView
import app.domain.PreferencesIdsMigrator
import app.logging.Logger
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.B2BBannerUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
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
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SubscriptionDisplayMode
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import home.screen.HelperProvider
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * The home tab's logic. Every load goes through a use case or repository and ends in a call on
 * the view; HomeFragment only turns those calls into screens. Whether the user is subscribed
 * (AppContentState.FULL) is read from the content state each time, never kept here.
 */
class HomePresenter(
    internal val view: CatalogView,
    private val objectivesRepository: ObjectivesRepository,
    private val collectionsRepository: CollectionsRepository,
    private val meditationsRepository: MeditationsRepository,
    private val progressRepository: PreferencesIdsMigrator,
    private val appSettingsRepository: SettingsRepository,
    private val weeklyMeditationLoader: WeeklyMeditationLoader,
    private val collectionsWithObjectivesUseCase: CollectionsWithObjectivesUseCase,
    private val fetchObjectivesByAppContentState: FetchObjectivesByAppContentStateUseCase,
    internal val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val clearAppContentState: ClearAppContentStateUseCase,
    private val specialEventsUseCase: SpecialEventsUseCase,
    internal val fetchSubscriptionBannerDisplayModeUseCase: SubscriptionDisplayModeUseCase,
    private val setSubscriptionOriginPropertyUseCase: SubscriptionOriginUseCase,
    private val fetchB2BBannerDisplayModeUseCase: B2BBannerUseCase,
    private val shouldIncentiveUpdateAppUseCase: ShouldForceUpdateAppUseCase,
    private val saveUserCarrierOnUserPropertiesUseCase: SaveUserCarrierUseCase,
    private val crashTracker: Logger,
    private val fetchNewMeditationsUseCase: FetchNewMeditationsUseCase,
    internal val fetchMeditationConceptsUseCase: FetchObjectiveByIdUseCase,
    internal val fetchUserNameUseCase: UserNameUseCase,
    internal val fetchFundamentalsCollectionUseCase: FundamentalsCollectionUseCase,
    internal val fetchShortMeditationsCollectionUseCase: ShortMeditationsCollectionUseCase
) : BasePresenter2() {

    /** Sets up the static sections and starts the loads that need no user action. */
    fun onInitialize() {
        view.hideErrorScreen()
        view.showTutorial()
        // specialEvents is read synchronously, and each event becomes one showSpecialEvent call,
        // in list order.
        specialEventsUseCase.specialEvents.forEach(view::showSpecialEvent)
        // The user-name load runs in a helper that is given this presenter; onResume starts it
        // again.
        addDisposable(LoadUserNameLambda(this))
        // Only meditations with displayOnHomeIfNewMeditation set reach onNewMeditationsFetched.
        // For example, three new meditations with one flagged show a single item.
        addDisposable(
            Single.create(fetchNewMeditationsUseCase::emitNewMeditations)
                .map { list -> list.filter { it.displayOnHomeIfNewMeditation } }
                .setupCommonSchedulers()
                .subscribe(::onNewMeditationsFetched, crashTracker::logException)
        )
        // hasSavedCarrier() is evaluated at this point and its result is passed in. The origin
        // property is set only after the carrier step completes, and a failure in that step skips
        // the origin step and is only logged.
        addDisposable(
            saveUserCarrierOnUserPropertiesUseCase
                .saveCarrierIfMissing(saveUserCarrierOnUserPropertiesUseCase.hasSavedCarrier())
                .andThen(setSubscriptionOriginPropertyUseCase.execute())
                .setupCommonSchedulers()
                .subscribe({}, crashTracker::logException)
        )
    }

    fun migrateProgress() {
        progressRepository.migrateToIds()
    }

    /** The company (B2B) banner, and the update card when a newer version is required. */
    fun loadStartupBanner() {
        // The banner load and the update check run independently; neither waits for the other.
        addDisposable(
            fetchB2BBannerDisplayModeUseCase.getBannerDisplayMode()
                .setupCommonSchedulers()
                .subscribe(::onSuccessFetchingB2BBannerDisplayMode, ::onErrorFetchingB2BBannerDisplayMode)
        )
        // A false result shows nothing. A true result also shows nothing when the view does not
        // implement HelperProvider.Listener, because the safe cast yields null.
        addDisposable(
            shouldIncentiveUpdateAppUseCase.execute()
                .setupCommonSchedulers()
                .subscribe({ required -> if (required) (view as? HelperProvider.Listener)?.bindUpdateAppCard() },
                    crashTracker::logException)
        )
    }

    fun onSuccessFetchingB2BBannerDisplayMode(displayMode: B2BBannerUseCase.BannerDisplayMode) {
        // Any display mode other than CompanySpecific is ignored, so no dialog opens.
        if (displayMode is B2BBannerUseCase.BannerDisplayMode.CompanySpecific) {
            view.showShareDialog(displayMode.title, displayMode.message, displayMode.logoUrl)
        }
    }

    fun onErrorFetchingB2BBannerDisplayMode(e: Throwable) {
        // A failed banner fetch is only logged; the screen shows no error for it.
        crashTracker.logException(e)
    }

    fun onDismissB2BBannerClick() {
        // Only stores the dismissal; nothing on screen changes from this call.
        appSettingsRepository.disableB2bBanner()
    }

    /**
     * With openOnLoad (the weekly-meditation deep link) the meditation is opened as soon as it
     * arrives. LITE users get no weekly meditation, and the section is hidden.
     */
    fun loadWeeklyMeditation(openOnLoad: Boolean, isSubscribed: Boolean) {
        // The header is shown before the fetch starts, whatever the outcome of the fetch.
        view.showHeader()
        // This stream gets no setupCommonSchedulers here, so its threading is whatever the
        // loader's stream sets. The third callback runs when the source completes.
        addDisposable(
            weeklyMeditationLoader.getWeeklyMeditation().subscribe({ meditation ->
                view.showMeditationDetails(meditation)
                view.showCollectionList()
                // The deep-link path: the click handler loads the collection and opens the player,
                // and isSubscribed is passed through unchanged.
                if (openOnLoad) onWeeklyMeditationClick(isSubscribed, meditation)
            }, { e ->
                crashTracker.logException(e)
                // After a failure the favorites section is hidden, not left as it was.
                view.hideFavorites()
            }, view::showFavorites)
        )
    }

    fun onReceiveWeeklyMeditationDeepLink(isSubscribed: Boolean) {
        // This also redraws the header and the meditation details; it does not only open the
        // player.
        loadWeeklyMeditation(true, isSubscribed)
    }

    fun onWeeklyMeditationClick(isSubscribed: Boolean, meditation: Meditation) {
        // The flag is set on the Meditation object before its collection loads, so it stays set
        // even if that load fails.
        meditation.openedFromWeeklyMeditation = true
        // The final true marks the player as opened from the weekly meditation; loadCollection
        // passes false in that place.
        addDisposable(
            collectionsRepository.getCollectionById(id = meditation.collectionId)
                .setupCommonSchedulers()
                .subscribe({ collection -> view.showMeditationPlayer(isSubscribed, collection, meditation, true) },
                    crashTracker::logException)
        )
    }

    /** Shows the subscription banner that fits the content state (see onSuccessFetchingAppContentState). */
    fun loadSubscription() {
        addDisposable(CheckUserAppContentStateLambda(this))
    }

    fun onSuccessFetchingAppContentState(result: Pair<AppContentState, SubscriptionDisplayMode>) {
        // Of these three states, only FREE reads result.second; FULL and LITE ignore the display
        // mode.
        when (result.first) {
            AppContentState.FULL -> view.hideProfile()
            AppContentState.LITE -> {
                view.hideProfile()
                view.showSummary()
                view.hideAllObjectives()
            }
            AppContentState.FREE -> view.setSubscriptionDisplayMode(result.second)
        }
    }

    // The error is only logged, and no view call is made.
    fun onErrorFetchingAppContentState(e: Throwable) {
        crashTracker.logException(e)
    }

    fun invalidateAppContentStateCache() {
        // Call this before loadSubscription when access may have changed, so the next
        // content-state read is not a stale one.
        clearAppContentState.clearAppContentState()
    }

    fun loadFollowingObjectives() {
        view.showNotifications()
        // showNotifications runs before the fetch. doFinally runs after success, error or
        // disposal, so the tutorial is hidden however the load ends. toList delivers one list, and
        // only after the stream completes.
        addDisposable(
            fetchObjectivesByAppContentState.fetchObjectives().toList()
                .setupCommonSchedulers()
                .doFinally(view::hideTutorial)
                .subscribe(view::showObjectiveGrid, crashTracker::logException)
        )
    }

    fun loadStartedCollections() {
        // toList waits for every mounted collection before making one showCollections call; an
        // error at any point drops them all and is only logged.
        addDisposable(
            collectionsWithObjectivesUseCase.mountCollections().toList()
                .setupCommonSchedulers()
                .subscribe(view::showCollections, crashTracker::logException)
        )
    }

    fun onNewMeditationsFetched(meditations: List<Meditation>) {
        // An empty list leaves the section as it is, instead of showing an empty row.
        if (meditations.isNotEmpty()) view.showMeditationList(meditations)
    }

    /** Each of the user's own actions below ends in the view opening the matching screen. */
    fun onOpenVideosClick(fromIcon: Boolean) = view.setLoadingVisible(fromIcon)

    fun onSubscriptionBannerClick() = view.showPaywall()

    fun onUnlockFullVersionClick() = view.showPaywall()

    fun onLiteSubscriptionBannerClick() = view.showFooter()

    fun onSearchClick() = view.showSearch()

    fun onIxdeTiaCardClick() = view.showSearch()

    fun onFavoritesClick() = view.openFavorites()

    fun onSpecialEventCardClick(specialEvent: SpecialEvent) = view.showSpecialEventBanner(specialEvent)

    fun onOpenDailyQuotesFromExternalSource() = view.hidePaywall()

    fun onOpenConfigureReminderFromExternalSource() = view.showSettings()

    // Nothing happens when the view is not a HelperProvider.Listener.
    fun onUpdateToNewVersionClick() {
        (view as? HelperProvider.Listener)?.openStore()
    }

    /** An unknown event id opens nothing. */
    fun onOpenSpecialEventFromDeepLink(eventId: String) {
        // If ids repeat, the first matching event in the list is the one opened.
        specialEventsUseCase.specialEvents.firstOrNull { it.id == eventId }?.let(view::showSpecialEventBanner)
    }

    /** Runs on every resume: the greeting, and the deep link the host activity may carry. */
    fun onResume() {
        // Both loads run again on each resume, and each run adds new subscriptions.
        addDisposable(LoadUserNameLambda(this))
        // Only FULL passes true; LITE and FREE pass false.
        addDisposable(
            fetchAppContentStateUseCase.getContentState()
                .setupCommonSchedulers()
                .subscribe({ state -> view.setProgressVisible(state == AppContentState.FULL) }, crashTracker::logException)
        )
    }

    fun onObjectiveClick(objectiveId: String) {
        // zip waits for both the objective and a fresh content state, so the details open only
        // when both succeed; either failure is only logged.
        addDisposable(
            withContentState(objectivesRepository.getObjectiveById(objectiveId))
                .subscribe({ (objective, state) -> view.showObjectiveDetails(state == AppContentState.FULL, objective) },
                    crashTracker::logException)
        )
    }

    // Unlike onObjectiveClick, the subscribed flag comes from the caller and not from a fresh
    // content-state fetch.
    fun loadObjective(isSubscribed: Boolean, objectiveId: String) {
        addDisposable(
            objectivesRepository.getObjectiveById(objectiveId)
                .setupCommonSchedulers()
                .subscribe({ objective -> view.setObjectiveSelected(objective, isSubscribed) }, crashTracker::logException)
        )
    }

    /** A deep link to a collection, and to one of its meditations when meditationId is not empty. */
    fun loadCollection(isSubscribed: Boolean, collectionId: String, meditationId: String) {
        val collection = collectionsRepository.getCollectionById(id = collectionId)
        // With an empty meditationId the pair carries null, and the player opens on the collection
        // alone. Otherwise zip needs both fetches to succeed. For example, ("c1", "") opens c1,
        // and ("c1", "m7") opens m7 inside c1.
        val single = if (meditationId.isEmpty()) collection.map { it to null }
        else collection.zipWith(meditationsRepository.getMeditation(meditationId), BiFunction { c: Collection, m: Meditation -> c to m })
        // The final false marks the player as not opened from the weekly meditation.
        addDisposable(
            single.setupCommonSchedulers()
                .subscribe({ (c, m: Meditation?) -> view.showMeditationPlayer(isSubscribed, c, m, false) }, crashTracker::logException)
        )
    }

    fun onOpenFundamentalsClick() {
        // The loading screen goes up before the helper starts; the success and error callbacks
        // below take it down.
        view.showLoadingScreen()
        addDisposable(NavigateToFundamentalsCollectionLambda(this))
    }

    // The collection argument is not used here; only the loading screen is hidden.
    fun onFetchFundamentalsCollectionSuccess(collection: Collection) = view.hideLoadingScreen()

    fun onFetchFundamentalsCollectionError(e: Throwable) {
        // The loading screen is hidden before logging, so a failure does not leave it on screen.
        view.hideLoadingScreen()
        crashTracker.logException(e)
    }

    fun onShortMeditationsCardClick() {
        view.showLoadingScreen()
        addDisposable(NavigateToShortMeditationsLambda(this))
    }

    // The external entry reuses the card click, loading screen included.
    fun onOpenShortMeditationsFromExternalSource() = onShortMeditationsCardClick()

    fun onFetchShortMeditationsCollectionSuccess(collection: Collection) = view.hideLoadingScreen()

    fun onFetchShortMeditationsCollectionError(e: Throwable) {
        view.hideLoadingScreen()
        crashTracker.logException(e)
    }

    fun onMeditationConceptsClick() {
        view.showLoadingScreen()
        addDisposable(OnMeditationConceptsClickLambda(this))
    }

    fun onSuccessFetchingMeditationConcepts(result: Pair<Objective, AppContentState>) {
        view.hideLoadingScreen()
        // FULL maps to true; LITE and FREE both pass false.
        view.updateObjectiveState(result.first, result.second == AppContentState.FULL)
    }

    fun onErrorFetchingMeditationConcepts(e: Throwable) {
        view.hideLoadingScreen()
        crashTracker.logException(e)
    }

    /** What DispatchConsumer's kind 3 receives: the meditation's collection and whether it plays locked. */
    class DownloadWithDuration(val locked: Boolean, val collection: Collection)

    // handleDownloadWithDuration passes !locked where other callers pass isSubscribed, so locked =
    // true opens the player as not subscribed; its final true matches onWeeklyMeditationClick.
    // @JvmStatic lets Java call it on the class without the companion.
    companion object {
        /** DispatchConsumer's kind 3: opens the player on the meditation once its collection has arrived. */
        @JvmStatic
        fun handleDownloadWithDuration(presenter: HomePresenter, meditation: Meditation, result: DownloadWithDuration) =
            presenter.view.showMeditationPlayer(!result.locked, result.collection, meditation, true)
    }

    // Pairs the source's value with a fresh content-state fetch and applies the common schedulers,
    // so callers subscribe directly. The pair arrives only when both succeed.
    private fun <T : Any> withContentState(source: Single<T>): Single<Pair<T, AppContentState>> =
        source.zipWith(fetchAppContentStateUseCase.getContentState(), BiFunction { t: T, s: AppContentState -> t to s })
            .setupCommonSchedulers()
}
