/*
 * The presenter drives a meditation player screen: it stores the current meditation's ids, reads
 * and writes user statistics, sound choice and volume through the preferences repository, and
 * tells the view what to show. Asynchronous use cases are subscribed with their disposables
 * collected in pendingDisposables, while the favorite check and the subscription screen check
 * block the calling thread with blockingGet. hasFullAccess is filled asynchronously by
 * fetchAppContentState, so updateFullAccessUi reads false until a fetch succeeds. Favorite lookups
 * and toggles use the three ids last stored, so loadMeditation should run before toggleFavorite or
 * refreshFavoriteState.
 */
package app.presenter.background

import android.os.Build
import android.util.Log
import app.analytics.events2.GenericScreenEvent
import app.analytics.events2.MeditationSource
import app.analytics.events2.ShareMeditationEvent
import app.logging.CrashlyticsLogger
import app.meditation.usecases.AddFavoriteUseCase
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase.DisplayMode
import app.meditation.usecases.DalroDexOnHomeUseCase
import app.meditation.usecases.DalroDexUseCase
import app.meditation.usecases.SaveFavoriteUseCase
import app.meditation.usecases.SetFavoriteMeditationUseCase
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.domain.model.IxdeTiaColor
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import meditation.MeditationView
import com.google.android.exoplayer2.Player
import logging.LogTagProvider

internal class MeditationPlayerPresenter(
    private val view: MeditationView,
    private val preferencesRepository: UserPreferences,
    private val fetchShouldDisplayDalroDexOnPlayerUseCase: DalroDexOnHomeUseCase,
    private val saveDalroDexAlreadyDisplayedTodayUseCase: DalroDexUseCase,
    private val isMeditationFavoritedUseCase: SetFavoriteMeditationUseCase,
    private val addMeditationToFavoritesUseCase: SaveFavoriteUseCase,
    private val removeMeditationFromFavoritesUseCase: AddFavoriteUseCase,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val fetchPostMeditationScreenSubscriptionDisplayModeUseCase: FetchPostMeditationDisplayModeUseCase,
    private val crashTracker: CrashlyticsLogger,
) : BasePresenter2() {

    // region Private Properties
    private var meditationId: String = ""
    /**
     * These stay empty until loadMeditation; setMeditation changes only meditationId and
     * meditationName, leaving objectiveId and collectionId as last loaded.
     */
    private var objectiveId: String = ""
    private var collectionId: String = ""
    private var meditationName: String = ""
    /**
     * Set only by onSuccessFetchingAppContentState; it stays false until a fetch succeeds and
     * keeps its last value if a later fetch fails.
     */
    private var hasFullAccess: Boolean = false
    // endregion

    fun onErrorFetchingAppContentState(error: Throwable) {
        // A failed fetch leaves hasFullAccess untouched and reports the error to logcat and the
        // crash tracker.
        Log.e(LogTagProvider.tagFor(this), "Error fetching app content state", error)
        crashTracker.logException(error)
    }

    fun onErrorFetchingShouldDisplayDalroDex(error: Throwable) {
        Log.e(LogTagProvider.tagFor(this), "Error fetching should display samsung dialog on player", error)
        // The view is initialized even on failure, so the screen goes on as if no dialog were
        // needed.
        view.initialize()
    }

    /**
     * When true, the view's onScreenStarted runs and the use case records the dismissal;
     * initialize runs in both cases, after those steps.
     */
    fun onShouldDisplayDalroDexResponseReceived(shouldDisplay: Boolean) {
        if (shouldDisplay) {
            with(view) {
                onScreenStarted()
            }
            saveDalroDexAlreadyDisplayedTodayUseCase.dismissDalroDex()
        }
        view.initialize()
    }

    fun onSuccessFetchingAppContentState(appContentState: AppContentState) {
        // FULL and LITE both give full access and only FREE gives none; because this when is used
        // as a value without else, a new AppContentState constant stops compilation here.
        hasFullAccess = when (appContentState) {
            AppContentState.FULL -> true
            AppContentState.LITE -> true
            AppContentState.FREE -> false
        }
    }

    // region Private Methods
    private fun updateFavoriteView() {
        // Any dialog is dismissed first, then hidePaywall runs for a favorited meditation or
        // hideMenu otherwise; the favorite check blocks until the use case answers.
        view.dismissDialog()
        if (isMeditationFavorited()) {
            view.hidePaywall()
        } else {
            view.hideMenu()
        }
    }

    /**
     * Called from both loadMeditation and loadIxdeTiaColor, so each call starts a new request; it
     * runs and is observed on the main thread.
     */
    private fun fetchShouldDisplayDalroDex() {
        fetchShouldDisplayDalroDexOnPlayerUseCase
            .execute()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onShouldDisplayDalroDexResponseReceived,
                this::onErrorFetchingShouldDisplayDalroDex)
            .let { pendingDisposables.add(it) }
    }

    /**
     * The key is built from the three stored ids; blockingGet waits for the result and rethrows
     * any error from the Single to the caller.
     */
    private fun isMeditationFavorited(): Boolean {
        return isMeditationFavoritedUseCase.setFavorite(
            FavoritedMeditation(
                objectiveId,
                collectionId,
                meditationId
            )
        ).blockingGet()
    }

    /**
     * The message goes to logcat, then to the crash tracker both as a message and with the
     * exception.
     */
    private fun logAndReportError(exception: Exception, message: String) {
        Log.e(LogTagProvider.tagFor(this), message, exception)
        crashTracker.logMessage(message)
        crashTracker.logException(exception)
    }
    // endregion

    // region Public Methods
    fun recordMeditationTime(player: Player) {
        // currentPosition is in milliseconds and is truncated to whole seconds, e.g. 90,500 ms
        // gives 90; the statistics object is changed in place and then saved back.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(player.currentPosition)
        with(preferencesRepository.getUserStatistics()) {
            increaseTimeMeditatingBy(seconds.toInt())
            preferencesRepository.setUserStatistics(this)
        }
    }

    fun getSelectedSoundType(): MeditationSoundType {
        return MeditationSoundType.fromSelectedSound(preferencesRepository.getSelectedSound())
    }

    fun onMeditationCompleted(meditationId: String?, meditationTime: Long) {
        // A non-null id is added to the started list only once; a null or already present id skips
        // the save.
        preferencesRepository.getStartedCollections().let { startedCollections ->
            if (meditationId != null && !startedCollections.meditationsIds.contains(meditationId)) {
                startedCollections.meditationsIds.add(meditationId)
                preferencesRepository.setStartedCollections(startedCollections)
            }
        }

        with(preferencesRepository.getUserStatistics()) {
            // The mean is computed with the incremented count passed as an argument while this
            // still holds the old count, so meditationsCount must be updated only after the call.
            val updatedMeditation = meditationsCount + 1
            meditationsMeanTime = Statistics.calculateUpdatedMeditationMeanTime(
                this,
                meditationTime,
                updatedMeditation
            )
            meditationsCount = updatedMeditation
            // meditationTime is added without unit conversion, only narrowed to Int.
            increaseTimeMeditatingBy(meditationTime.toInt())
            preferencesRepository.setUserStatistics(this)
        }
    }

    fun updateFullAccessUi() {
        // Passes hasFullAccess as it stands, which is false before any successful fetch.
        view.setMuted(hasFullAccess)
    }

    /**
     * The ids are stored before updateFavoriteView because the favorite lookup reads them; the
     * summary color comes from the objective's style, and the content state fetch runs last,
     * asynchronously.
     */
    fun loadMeditation(meditation: Meditation) {
        this.meditationId = meditation.id
        this.objectiveId = meditation.objectiveId
        this.collectionId = meditation.collectionId
        this.meditationName = meditation.name
        updateFavoriteView()
        fetchShouldDisplayDalroDex()
        ObjectiveStyle.fromIdWithoutContext(meditation.objectiveId)
            .also {
                view.showSessionSummary(
                    preferencesRepository.getUserStatistics(),
                    meditation.name,
                    it.color
                )
            }
        fetchAppContentState()
    }

    /**
     * One stored color value feeds statistics, volume and timer, with the timer's theme taken from
     * IxdeTiaColor.fromColor.
     */
    fun loadIxdeTiaColor() {
        fetchShouldDisplayDalroDex()
        preferencesRepository.getIxdeTiaColor().let {
            view.showStatistics(preferencesRepository.getUserStatistics(), it)
            view.setVolume(it)
            view.updateTimer(it, IxdeTiaColor.fromColor(it).theme)
        }
    }

    /**
     * The three dialog error handlers differ only in the message passed to logAndReportError.
     */
    fun onErrorDisplayingFeedbackRatingDialog(error: Exception) {
        logAndReportError(error, "Error displaying feedback rating dialog")
    }

    fun onErrorDisplayingFinishedMeditationDialog(error: Exception) {
        logAndReportError(error, "Error displaying finished meditation dialog")
    }

    fun onErrorDisplayingFinishedRatingDialog(error: Exception) {
        logAndReportError(error, "Error displaying finished rating dialog")
    }

    /**
     * The direction comes from a blocking favorite check and the view is updated before the use
     * case runs on the io scheduler; the try only catches exceptions thrown while building or
     * subscribing, since errors emitted later have no error callback.
     */
    fun toggleFavorite() {
        if (isMeditationFavorited()) {
            this.view.refreshContent()
            try {
                // Removal goes through removeMeditationFromFavoritesUseCase and its addFavorite
                // method, with the same three-id key.
                this.removeMeditationFromFavoritesUseCase.addFavorite(
                    FavoritedMeditation(
                        this.objectiveId,
                        this.collectionId,
                        this.meditationId
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
                    .let {
                        this.pendingDisposables.add(it)
                    }

                // The tracked event carries 8 on this removal path and 0 on the add path.
                GenericScreenEvent(
                    this.meditationId, this.meditationName,
                    MeditationSource.MEDITATION_SCREEN,
                    8
                ).track()
            } catch (e: Exception) {
                Log.e(LogTagProvider.tagFor(this), "Error removing meditation from favorites", e)
            }
        } else {
            this.view.showCompleted()
            try {
                this.addMeditationToFavoritesUseCase.saveFavorite(
                    FavoritedMeditation(
                        this.objectiveId,
                        this.collectionId,
                        this.meditationId
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
                    .let {
                        this.pendingDisposables.add(it)
                    }

                GenericScreenEvent(
                    this.meditationId, this.meditationName,
                    MeditationSource.MEDITATION_SCREEN,
                    0
                ).track()
            } catch (e: Exception) {
                Log.e(LogTagProvider.tagFor(this), "Error adding meditation to favorites", e)
            }
        }
    }

    fun refreshFavoriteState() {
        updateFavoriteView()
    }

    fun onPlayerDismissed() {
        view.hideProgress()
    }

    /**
     * Only meditationId and meditationName change here; later favorite checks still use the
     * earlier objectiveId and collectionId.
     */
    fun setMeditation(meditationId: String, meditationName: String) {
        this.meditationId = meditationId
        this.meditationName = meditationName
        view.showRating()
        view.showError()
        fetchAppContentState()
    }

    fun checkSubscriptionScreenDisplay() {
        // Both use cases are read one after the other with blockingGet on the calling thread.
        val appContentState = fetchAppContentStateUseCase.getContentState().blockingGet()
        val subscriptionsDisplayMode =
            fetchPostMeditationScreenSubscriptionDisplayModeUseCase.fetchDisplayMode()
                .blockingGet()
        // showProgress runs only for FREE with DISPLAY_BEFORE_POST_MEDITATION_SCREEN; e.g. LITE
        // with that mode, or FREE with another mode, hides it.
        if (
            appContentState == AppContentState.FREE &&
            subscriptionsDisplayMode == DisplayMode.DISPLAY_BEFORE_POST_MEDITATION_SCREEN
        ) {
            view.showProgress()
        } else {
            view.hideProgress()
        }
    }

    fun onPlayerStarted() {
        view.showMessage(meditationId, meditationName)
        // The share event is tracked only below API level LOLLIPOP_MR1, with empty strings as its
        // third and fourth arguments.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            ShareMeditationEvent(
                meditationId,
                meditationName,
                "",
                "",
                ShareMeditationEvent.ShareOrigin.PLAYER
            ).track()
        }
    }

    fun setBackgroundVolume(volume: Int) {
        // The preference is written on the io thread; hideEmpty hands the new volume to the player
        // on the main thread, which the player is bound to.
        Single.fromCallable {
            // The callable's result is ignored, and hideEmpty runs only after the write succeeds.
            preferencesRepository.setBackgroundTrackVolume(volume)
        }
            .setupCommonSchedulers()
            .subscribe { _ -> view.hideEmpty() }
            .let {
                pendingDisposables.add(it)
            }
    }

    fun setSoundType(type: MeditationSoundType) {
        preferencesRepository.setSelectedSound(type.selectedSoundName)
        view.setSoundType(type)
        // NO_SOUND takes the empty and onSessionEnded path. Every other type shows the intro and menu.
        when (type) {
            MeditationSoundType.NO_SOUND -> {
                view.showEmpty()
                view.onSessionEnded(0)
            }
            else -> {
                view.showIntro()
                view.showMenu()
            }
        }
    }

    /**
     * Called from loadMeditation and setMeditation; each call adds a new subscription, and each
     * success overwrites hasFullAccess, so the last to finish wins.
     */
    fun fetchAppContentState() {
        fetchAppContentStateUseCase.getContentState()
            .setupCommonSchedulers()
            .subscribe(this::onSuccessFetchingAppContentState,
                this::onErrorFetchingAppContentState)
            .let { pendingDisposables.add(it) }

    }
    // endregion
}
