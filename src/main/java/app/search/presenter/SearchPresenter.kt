/*
 * Drives a search screen: search starts two independent fetches for the same term, collections for
 * a tag and meditations with durations, and merges them into one showCollections call once
 * collections are known. requestMeditation, handleMeditationState and openMeditationFile form the
 * play path: they gate paid items on subscription or content state, pick between showing duration
 * choices and opening a file, and start a download when the file is not local. DownloadListener
 * forwards download callbacks back to the view. Every subscription is stored in
 * pendingDisposables, and onDestroy clears the download coordinator before the base class runs its
 * own teardown.
 */
package app.search.presenter

import android.content.Context
import app.logging.Logger
import app.meditation.ui.MeditationScreenView
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import app.meditation.usecases.FetchCollectionsUseCase
import app.meditation.usecases.SearchMeditationsWithDurationUseCase
import app.meditation.usecases.MeditationPlaybackCoordinator
import app.subscription.UserPreferences
import network.ConnectivityNetworkStatus
import app.repository.FileManagerRepository
import app.repository.ObjectivesRepository
import app.repository.SettingsRepository
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.data.model.TagData
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDuration
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.MeditationWithDuration
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchPresenter(
    private val objectivesRepository: ObjectivesRepository,
    private val appSettingsRepository: SettingsRepository,
    private val preferencesRepository: UserPreferences,
    private val fileManagerRepository: FileManagerRepository,
    private val view: MeditationScreenView,
    private val fetchSearchMeditationsWithDurationUseCase: SearchMeditationsWithDurationUseCase,
    private val searchFetchCollectionsUseCase: FetchCollectionsUseCase,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val invalidateAppContentStateCacheUseCase: ClearAppContentStateUseCase,
    private val crashTracker: Logger
) : BasePresenter2() {

    /**
     * Null means the current search has no collection result yet; onMeditationsFetched waits on
     * this, and the error path sets an empty list so meditations can still be shown.
     */
    private var collections: List<Collection>? = null
    /**
     * Results of the current search only; search clears it, and handleMeditationState reads each
     * item's duration from it.
     */
    private val meditationsWithDuration = mutableListOf<MeditationWithDuration>()
    /**
     * Both handles are kept so the next search can dispose the previous in-flight fetch before
     * resetting the state it writes into.
     */
    private var meditationsDisposable: Disposable? = null
    private var collectionsDisposable: Disposable? = null
    /**
     * Created on the first undownloaded file and reused after that.
     */
    private var downloader: MeditationPlaybackCoordinator? = null

    private fun getMeditations(): List<Meditation> {
        return meditationsWithDuration.map { it.meditation }
    }

    fun invalidateAppContentStateCache() {
        invalidateAppContentStateCacheUseCase.clearAppContentState()
    }

    /**
     * Reads the repository's cache only, so a null here makes handleMeditationState show durations
     * instead of opening a file.
     */
    fun getObjective(objectiveId: String): Objective? = objectivesRepository.getCachedObjectiveById(objectiveId)

    fun showTags() {
        view.showTags(TagData.list())
        fetchAppContentState()
        view.showEmptyState()
    }

    fun fetchAppContentState() {
        val appContentDisposable: Disposable = fetchAppContentStateUseCase.getContentState()
            .setupCommonSchedulers()
            .subscribe(this::onAppContentStateLoaded)
        pendingDisposables.add(appContentDisposable)
    }

    /**
     * FULL and LITE show the progress indicator; FREE or an absent state hides it.
     */
    private fun onAppContentStateLoaded(appContentState: AppContentState?) {
        when (appContentState) {
            AppContentState.FULL,
            AppContentState.LITE -> view.setProgressVisible(true)

            AppContentState.FREE,
            null -> view.setProgressVisible(false)
        }
    }

    /**
     * Free meditations and active subscribers skip the content-state query; otherwise the content
     * state decides whether playback may go on.
     */
    fun requestMeditation(meditation: Meditation, isSubscriptionActive: Boolean) {
        if (!meditation.isFree && !isSubscriptionActive) {
            val appContentDisposable: Disposable = fetchAppContentStateUseCase.getContentState()
                .setupCommonSchedulers()
                .subscribe({ appContentState ->
                    onAppContentStateForPlay(meditation, appContentState)
                }, { throwable ->
                    hideLoadingOnError(throwable)
                })
            pendingDisposables.add(appContentDisposable)
        } else {
            handleMeditationState(meditation, isSubscriptionActive)
        }
    }

    private fun hideLoadingOnError(throwable: Throwable) {
        view.hideError()
    }

    /**
     * FULL or LITE counts as entitled and continues with isSubscriptionActive forced to true; FREE
     * or null stops here.
     */
    private fun onAppContentStateForPlay(meditation: Meditation, appContentState: AppContentState?) {
        when (appContentState) {
            AppContentState.FULL,
            AppContentState.LITE -> handleMeditationState(meditation, true)

            AppContentState.FREE,
            null -> view.hideError()
        }
    }

    /**
     * The video case and the final fallback both open the first file at Duration.SHORT, so files
     * must be non-null with at least one entry there.
     */
    private fun handleMeditationState(meditation: Meditation, isSubscriptionActive: Boolean) {
        if (meditation.videoUrl.isNotEmpty()) {
            openMeditationFile(meditation, meditation.files!![0], Duration.SHORT, isSubscriptionActive)
            return
        }

        val objective: Objective? = getObjective(meditation.objectiveId)
        val meditationWithDuration = meditationsWithDuration.find {
            it.meditation.id == meditation.id
        }
        val collectionDuration: CollectionDuration? = meditationWithDuration?.duration

        // Durations are shown if the objective is missing or a duration is known; when both are
        // missing, the list passed is empty. Only a known objective with no duration reaches the
        // direct open below.
        if (objective == null || collectionDuration != null) {
            view.setMeditationDurations(meditation, collectionDuration?.asIntList() ?: emptyList())
            return
        }
        openMeditationFile(meditation, meditation.files!![0], Duration.SHORT, isSubscriptionActive)
    }

    override fun onDestroy() {
        downloader?.clear()
        // The coordinator is cleared first so its downloads stop before the base presenter is torn
        // down.
        super.onDestroy()
    }

    fun openMeditationFile(
        meditation: Meditation,
        file: File,
        meditationDuration: Duration,
        hasActiveSubscription: Boolean
    ) {
        // A local file goes straight to the view. Otherwise a download needs a context, and when
        // getContext2 returns null the request is dropped with no feedback.
        if (file.isDownloaded) {
            view.setMeditationFile(meditation, file)
        } else {
            val context = view.getContext2()
            if (context != null) {
                // Made once and kept, so onDestroy clears the one that started the downloads.
                downloader = downloader ?: MeditationPlaybackCoordinator(
                    context,
                    DownloadListener(view),
                    ConnectivityNetworkStatus(context),
                    preferencesRepository,
                    fileManagerRepository,
                    fetchAppContentStateUseCase
                )
                downloader?.play(meditation, file, meditationDuration, hasActiveSubscription)
            }
        }
    }

    /**
     * Fetches the file on the io scheduler and handles the result on the main thread; the emitted
     * value is not used, and errors are ignored.
     */
    fun prepareMeditationFiles(
        context: Context,
        meditation: Meditation,
        meditationDuration: Duration
    ) {
        val file: Disposable = fileManagerRepository.getMeditationFile(meditationDuration, meditation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                // Reset the download state of the matching meditation in the search results
                val listedMeditation = getMeditations().find { it.id == meditation.id }
                // Clears each file's download fields on the object held in the search results, so
                // the refreshed details and list show it as not downloaded.
                listedMeditation?.files?.forEach { file ->
                    file.filePath = ""
                    file.isDownloaded = false
                    file.isDownloading = false
                    file.downloadSize = 0
                    file.downloadProgress = 0
                }
                if (listedMeditation != null) {
                    view.showMeditationDetails(listedMeditation)
                    view.showMeditationList(getMeditations())
                }
            }, { })
        pendingDisposables.add(file)
    }

    /**
     * Inner so onError can reach the outer crashTracker; its own view property shadows the
     * presenter's.
     */
    private inner class DownloadListener(
        private val view: MeditationScreenView
    ) : MeditationPlaybackCoordinator.DownloadContract {
        override fun playDownloaded(meditation: Meditation, meditationFile: File) {
            view.setMeditationFile(meditation, meditationFile)
        }

        /**
         * The warning is not shown; the loading indicator is only hidden.
         */
        override fun showStreamingWarning(meditation: Meditation) {
            view.hideProgress()
        }

        override fun cancel() {
            view.hideError()
        }

        /**
         * The view is told the meditation changed before the error is logged.
         */
        override fun onError(meditation: Meditation, throwable: Throwable) {
            view.notifyMeditationChanged(meditation)
            crashTracker.logException(throwable)
        }

        override fun updateDownloadProgress(
            file: String,
            meditationDuration: Duration,
            progress: Long,
            showProgress: Boolean,
            downloadProgress: Int,
            alwaysShowProgress: Boolean,
            downloadSize: Int,
            downloadState: Int,
        ) {
            // All progress values are passed to startPlayer unchanged.
            view.startPlayer(
                file,
                meditationDuration,
                progress,
                showProgress,
                downloadProgress,
                alwaysShowProgress,
                downloadSize,
                downloadState
            )
        }
    }

    fun search(searchTerm: String) {
        // Resetting to null before the new fetch keeps onMeditationsFetched from pairing new
        // meditations with the last search's collections.
        collections = null
        collectionsDisposable?.dispose()
        pendingDisposables.add(
            searchFetchCollectionsUseCase.fetchCollectionsForTag(searchTerm)
                .toList()
                .subscribe(this::onCollectionsFetched, this::onCollectionsError)
                .also { collectionsDisposable = it }
        )
        // Disposing before clear stops a late result from the old search from being added to the
        // new list.
        meditationsDisposable?.dispose()
        meditationsWithDuration.clear()
        // toList gathers every emitted item, so onMeditationsFetched runs once per search. If
        // meditations arrive first they are stored and the screen waits; when collections then
        // arrive both are shown. If collections come first they are shown with an empty meditation
        // list and shown again once meditations arrive.
        pendingDisposables.add(
            fetchSearchMeditationsWithDurationUseCase.execute(searchTerm)
                .subscribeOn(Schedulers.from(AppApplication.fixedThreadPool))
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(this::onMeditationsFetched, this::clearMeditations)
                .also { meditationsDisposable = it }
        )
    }

    /**
     * The parameter holds meditations despite its name; the local below shadows it and reads the
     * field through this@SearchPresenter.
     */
    private fun onMeditationsFetched(collections: List<MeditationWithDuration>) {
        meditationsWithDuration.addAll(collections)
        val collections: List<Collection> = this@SearchPresenter.collections ?: return
        view.showCollections(collections, getMeditations())
    }

    private fun onCollectionsFetched(result: List<Collection>?) {
        collections = result
        // A null result leaves collections null, so nothing is shown until a later search.
        val collections: List<Collection> = result ?: return
        view.showCollections(collections, getMeditations())
    }

    private fun onCollectionsError(throwable: Throwable) {
        // Setting an empty list rather than null lets meditations that arrive later still be
        // shown.
        collections = emptyList()
        view.showCollections(emptyList(), getMeditations())
    }

    /**
     * Empties the list so play and detail lookups find nothing for this search; the view is not
     * refreshed.
     */
    private fun clearMeditations(throwable: Throwable) {
        meditationsWithDuration.clear()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
