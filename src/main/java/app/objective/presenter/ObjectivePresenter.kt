/*
 * Drives a screen for one objective: its popular meditations, its S.O.S. collection, the download
 * status of its collections and any new content, plus opening, downloading and removing meditation
 * files. start stores the objective, creates the download listener and launches the popular,
 * S.O.S. and new-content loads; the popular and S.O.S. loads run on a single-thread executor and
 * report back on the main thread through helpers in the companion object. Popular meditations
 * collect in loadedMeditations, which later clicks, refreshes and removals read. Download progress
 * reaches the view through DownloadListener, which onDestroy unregisters; start must run before
 * anything that reads the lateinit objective.
 */
package app.objective.presenter

import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import app.meditation.usecases.FetchMeditationsWithDurationUseCase
import app.meditation.usecases.FetchNewContentUseCase
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import app.logging.Logger
import app.subscription.UserPreferences
import tracking.JourneyTracker
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.data.model.NewContentData
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.MeditationWithDuration
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import meditation.view.MeditationView
import network.NetworkStatus
import android.content.Context

/**
 * All collaborators are injected; context is only handed on to DownloadListener, where it resolves
 * the colour of a finished download.
 */
class ObjectivePresenter(
    private val view: MeditationView,
    private val context: Context,
    private val fileManagerRepository: FileManagerRepository,
    private val meditationsRepository: MeditationsRepository,
    private val preferencesRepository: UserPreferences,
    private val internetConnectionVerifier: NetworkStatus,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val invalidateAppContentStateCacheUseCase: ClearAppContentStateUseCase,
    private val fetchNewContentUseCase: FetchNewContentUseCase,
    private val fetchPopularMeditationsWithDurationUseCase: FetchMeditationsWithDurationUseCase,
    private val crashTracker: Logger
) : BasePresenter2() {

    /**
     * Stays null until start, and downloadMeditation and addPopularMeditation do nothing with it
     * while null, so no progress events reach the view before start.
     */
    private var downloadListener: DownloadListener? = null
    /**
     * Filled in the order file lookups finish, not in the order the use case emitted meditations;
     * entries are compared by equality when added.
     */
    private val loadedMeditations: ArrayList<MeditationWithDuration> = ArrayList()
    /**
     * Set only by start; reading it earlier throws UninitializedPropertyAccessException, which
     * affects downloadMeditation, new_track and every companion helper that reads
     * presenter.objective.
     */
    lateinit var objective: Objective

    /**
     * The duration comes from the matching entry in loadedMeditations by id. A meditation with a
     * video URL, a collectionTitle of "S.O.S.", or no loaded duration goes straight to its first
     * file as Duration.SHORT, so files must hold at least one entry on those paths; any other
     * meditation shows a tag picker built from duration.asIntList().
     */
    private fun openMeditation(meditation: Meditation) {
        val meditationWithDurations = loadedMeditations.firstOrNull { it.meditation.id == meditation.id }
        val duration = meditationWithDurations?.duration

        if (meditation.videoUrl.isNotEmpty()) {
            playOrDownload(meditation, meditation.files[0], Duration.SHORT)
        } else if (meditation.collectionTitle == "S.O.S.") {
            playOrDownload(meditation, meditation.files[0], Duration.SHORT)
        } else if (duration == null) {
            playOrDownload(meditation, meditation.files[0], Duration.SHORT)
        } else {
            view.showMeditationWithTags(meditation, duration.asIntList())
        }
    }

    private fun addPopularMeditation(
        meditationWithDuration: MeditationWithDuration,
        totalCount: Int
    ) {
        // isNew decides whether the listener below may be registered, so a repeat call that finds
        // the list already full only re-shows the view.
        val isNew = !loadedMeditations.contains(meditationWithDuration)
        if (isNew) {
            loadedMeditations.add(meditationWithDuration)
        }
        // Every file lookup in onPopularMeditationsLoaded ends here, on success or error. The
        // contains check drops repeats by equality, so 4 meditations with 3 files each make 12
        // calls while the list tops out at 4. The block runs on each call once the list holds
        // totalCount entries; the listener is added once, on the call that brings it there.
        if (loadedMeditations.size == totalCount) {
            view.showMeditations(loadedMeditations.map { it.meditation })
            view.hidePopularsProgress()
            view.showPopulars()
            if (isNew && fileManagerRepository.hasActiveDownloads()) {
                downloadListener?.let {
                    fileManagerRepository.addListenerWithFlags(it, true, true)
                }
            }
        }
    }

    /**
     * Any error is turned into an empty NewContentData, so the subscriber only ever takes the
     * success path and an empty result shows nothing new.
     */
    private fun loadNewContent() {
        addDisposable {
            fetchNewContentUseCase.fetchNewContent()
                .setupCommonSchedulers()
                .onErrorReturn { NewContentData() }
                .subscribe {
                    onNewContentFetched(this, it)
                }
        }
    }

    /**
     * toList gathers every emitted item into one list, so onPopularMeditationsLoaded runs once; an
     * error at any point drops the whole result and shows the no-connection state instead.
     */
    private fun loadPopularMeditations(objective: Objective) {
        addDisposable {
            fetchPopularMeditationsWithDurationUseCase
                .fetchMeditationsWithDuration(objective.id)
                .subscribeOn(Schedulers.from(AppApplication.singleThreadExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(
                    { onPopularMeditationsLoaded(it) },
                    { showLoadError(this, it) }
                )
        }
    }

    /**
     * The listener is registered before the enqueue so that the added, queued and started events
     * of this download reach the view. Success needs no handling here, since progress arrives
     * through the listener; errors go to onDownloadError. The enqueue passes objective.name, so
     * start must have run.
     */
    private fun downloadMeditation(meditation: Meditation, duration: Duration) {
        downloadListener?.let { listener ->
            fileManagerRepository.addListenerWithFlags(listener, true, true)
            pendingDisposables.add(
                fileManagerRepository.enqueueMeditation(duration, meditation, objective.name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {},
                        { onDownloadError(this, it) }
                    )
            )
        }
    }

    /**
     * Updates the file at duration.position in place and returns the same instance. With total 100
     * and downloaded 100 the file is downloaded and not downloading; with total 100 and downloaded
     * 40 it is downloading; with total 0 both flags are false. toInt keeps only the low 32 bits,
     * so byte counts above Int.MAX_VALUE wrap.
     */
    private fun handleMeditationDownloadData(
        meditation: Meditation,
        duration: Duration,
        download: Download
    ): Meditation {
        meditation.files[duration.position].filePath = download.file
        meditation.files[duration.position].isDownloaded =
                download.total == download.downloaded && download.total > 0L
        meditation.files[duration.position].isDownloading =
                download.downloaded < download.total && download.total > 0L
        meditation.files[duration.position].downloadSize = download.total.toInt()
        meditation.files[duration.position].downloadProgress = download.downloaded.toInt()
        return meditation
    }

    /**
     * Only ever sets isViewed to true, never back to false, and reads the started collections from
     * preferences on each call.
     */
    private fun fillIsViewedFlag(meditation: Meditation) {
        val startedCollections = preferencesRepository.getStartedCollections()
        for (id in startedCollections.meditationsIds) {
            if (id == meditation.id) {
                meditation.isViewed = true
                break
            }
        }
    }

    /**
     * Returns a new list holding the same Meditation objects, so changes made to its elements also
     * show in loadedMeditations.
     */
    private fun getLoadedMeditations() = loadedMeditations.map { it.meditation }

    private fun hideProgress(error: Throwable) {
        view.hideCollectionsProgress()
    }

    /**
     * Every callback below passes its Download to notifyDownloadStatus, so the view receives the
     * full state of a download on any event, whatever its type.
     */
    private class DownloadListener constructor(
        private val view: MeditationView,
        private val context: Context
    ) : FetchListener {

        /**
         * Each extra has a default: a missing meditationIsSOS reads as false, and parseBoolean
         * accepts only "true" in any letter case; a missing duration falls back to
         * Duration.NONE.text. Example: total 200 and downloaded 50 give completed false, the
         * downloading flag true and the manatee colour; total 200 and downloaded 200 give
         * completed true and the objective style colour.
         */
        private fun notifyDownloadStatus(download: Download) {
            val meditationIsSOS: Boolean =
                java.lang.Boolean.parseBoolean(download.extras.getString("meditationIsSOS", "false"))
            val file: String = download.file
            val duration: Duration =
                Duration.fromText(download.extras.getString("duration", Duration.NONE.text))
            val statusCode: Long = download.identifier
            val completed: Boolean = download.total == download.downloaded && download.total > 0L
            val collectionId: String = download.extras.getString("collectionId", "")
            // The colour follows completed, so total=0 and downloaded=0 keeps R.color.manatee.
            val style: Int = if (completed) {
                ObjectiveStyle.fromId(collectionId, context).color
            } else {
                R.color.manatee
            }

            // The downloading flag uses the same rule as handleMeditationDownloadData, so the
            // player and the cached file state agree for the same Download.
            view.showPlayer(
                meditationIsSOS,
                file,
                duration,
                statusCode,
                completed,
                style,
                download.downloaded < download.total && download.total > 0L,
                download.total.toInt(),
                download.downloaded.toInt()
            )
        }

        override fun onDownloadBlockUpdated(
            download: Download,
            downloadBlock: DownloadBlock,
            totalBlocks: Int
        ) {
            notifyDownloadStatus(download)
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            notifyDownloadStatus(download)
        }

        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int
        ) {
            notifyDownloadStatus(download)
        }

        override fun onError(
            download: Download,
            error: Error,
            throwable: Throwable?
        ) {
            notifyDownloadStatus(download)
        }

        override fun onAdded(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onWaitingNetwork(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            notifyDownloadStatus(download)
        }

        override fun onCompleted(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onPaused(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onResumed(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onCancelled(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onRemoved(download: Download) {
            notifyDownloadStatus(download)
        }

        override fun onDeleted(download: Download) {
            notifyDownloadStatus(download)
        }

    }

    /**
     * Reads the stored set, returns without writing when the id is already present, otherwise
     * appends it and writes the whole set back, so ids are never stored twice.
     */
    fun addCollectionToStarted(collectionToAdd: Collection) {
        val updatedCollections = preferencesRepository.getStartedCollections()
        for (id in updatedCollections.collectionIds) {
            if (id == collectionToAdd.id) {
                return
            }
        }
        updatedCollections.collectionIds.add(collectionToAdd.id)
        preferencesRepository.setStartedCollections(updatedCollections)
    }

    /**
     * Writes false to the wifi-only download preference, after which handleDownloadAction
     * downloads on connection type 0 without asking first.
     */
    fun clearStartedFlag() {
        preferencesRepository.setDownloadsWithWifiOnly(false)
    }

    /**
     * A linear scan of the followed objective ids; an empty store returns false.
     */
    fun isObjectiveStarted(objectiveToCheck: Objective): Boolean {
        val startedObjectives = preferencesRepository.getFollowingObjectives()
        for (objectiveId in startedObjectives.objectiveIds) {
            if (objectiveId == objectiveToCheck.id) {
                return true
            }
        }
        return false
    }

    /**
     * Marks the meditations already done in each started collection and loads the number of downloaded
     * meditations of each collection to show its status.
     * */
    fun loadCollectionsStatus(collections: List<Collection>, isHeader: Boolean) {
        // Collections whose id is not among the started collections are left untouched; the
        // contains check on meditationsDone keeps it free of repeats, so calling this again adds
        // nothing.
        val startedCollections = preferencesRepository.getStartedCollections()
        for (collection in collections) {
            if (startedCollections.collectionIds.contains(collection.id)) {
                for (id in collection.meditationIds) {
                    if (startedCollections.meditationsIds.contains(id) && !collection.meditationsDone.contains(
                            id
                        )
                    ) {
                        collection.meditationsDone.add(id)
                    }
                }
            }
        }
        // map is used only for its side effects: one subscription per collection. Each of the
        // three merged duration lists is joined into one before onCollectionStatusFetched, so
        // downloadCount counts all of them. doOnTerminate hides progress on both completion and
        // error.
        collections.map { collection ->
            pendingDisposables.add(
                fileManagerRepository.getDownloadsInGroup(Duration.SHORT, collection.id)
                    .mergeWith(
                        fileManagerRepository.getDownloadsInGroup(
                            Duration.MEDIUM,
                            collection.id
                        )
                    )
                    .mergeWith(
                        fileManagerRepository.getDownloadsInGroup(
                            Duration.LONG,
                            collection.id
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .reduce { all, group -> all + group }
                    .doOnTerminate { refreshView(this) }
                    .subscribe(
                        { onCollectionStatusFetched(this, isHeader, collection, it) },
                        { onCollectionsFailed(this, collections, it) }
                    )
            )
        }
    }

    /**
     * Tracking reads objective, so this needs start to have run before the view can offer
     * collection clicks.
     */
    fun onCollectionClicked(collection: Collection) {
        new_track(collection)
        view.showCollectionDetail(collection)
    }

    private fun new_track(collection: Collection) {
        JourneyTracker(
            objective.name,
            objective.id,
            collection.name,
            collection.id
        ).track()
    }

    fun handleDownloadAction(meditation: Meditation, duration: Duration) {
        // Only the first connection type may ask the user before downloading
        when (internetConnectionVerifier.getConnectionType().ordinal) {
            // For ordinal 0 with wifi-only enabled, the view is asked to show the duration prompt
            // instead of starting a download.
            0 -> {
                if (preferencesRepository.isDownloadsWithWifiOnly()) {
                    view.showMeditationDuration(meditation, duration)
                } else {
                    downloadMeditation(meditation, duration)
                }
            }

            1 -> {
                downloadMeditation(meditation, duration)
            }

            // Ordinal 2 behaves like 1; any other ordinal matches no branch and nothing is
            // downloaded or shown.
            2 -> {
                downloadMeditation(meditation, duration)
            }
        }
    }

    /**
     * Order matters: objective and the listener are set before any load starts, because the result
     * handlers and downloadMeditation read both.
     */
    fun start(objective: Objective) {
        this.objective = objective
        downloadListener = DownloadListener(view, context)
        loadPopularMeditations(objective)
        val collections = objective.sos
        if (collections.isNotEmpty()) {
            // Only the first collection of objective.sos is fetched; its meditations then go
            // through startCollectionDownloads to pick up their file state before they are shown.
            pendingDisposables.add(
                meditationsRepository
                    .getMeditations(
                        collections[0].meditationIds,
                        "S.O.S.",
                        collections[0].id,
                        objective.id
                    )
                    .subscribeOn(Schedulers.from(AppApplication.singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { startCollectionDownloads(this, collections, it) },
                        { showCollectionsError(this, it) })
            )
        } else {
            // With no S.O.S. collection the view gets the empty state and the S.O.S. title is
            // hidden, while the popular and new-content loads still run.
            view.showEmptyState()
            view.hideSosTitle()
        }
        loadNewContent()
    }

    /**
     * The listener holds the view and context, so it is removed before the base teardown to stop
     * download events from reaching a destroyed screen.
     */
    override fun onDestroy() {
        downloadListener?.let { fileManagerRepository.removeListener(it) }
        super.onDestroy()
    }

    private fun onPopularMeditationsLoaded(
        it: List<MeditationWithDuration>
    ) {
        val meditations = it.map { it.meditation }
        if (meditations.isEmpty()) {
            // With no meditations, no file lookups run and addPopularMeditation is never called,
            // so the populars' progress is hidden here instead.
            view.hidePopularsProgress()
        }
        // fillIsViewedFlag runs before the lookups so the flag is already set when the list is
        // shown. Each file is looked up under Duration.fromPosition of its index, and
        // meditations.size is passed as the target count; for 2 meditations with 2 files each, 4
        // lookups run and the list is shown once 2 distinct entries exist.
        it.forEach { meditationWithDuration ->
            fillIsViewedFlag(meditationWithDuration.meditation)
            val files = meditationWithDuration.meditation.files
            files.forEachIndexed { index, file ->
                addDisposable(fileManagerRepository
                    .getFile2(
                        Duration.fromPosition(index),
                        meditationWithDuration.meditation.collectionId,
                        meditationWithDuration.meditation.id
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onPopularDownloadSuccess(this, meditationWithDuration, index, meditations.size, it) },
                        { onPopularMeditationError(this, meditationWithDuration, meditations.size, it) }
                    ))
            }
        }
    }

    /**
     * Meditations that are free, or opened with isFree set by the caller, open at once; any other
     * one waits for the content state, and only LITE or FULL opens it.
     */
    fun onMeditationClicked(meditation: Meditation, isFree: Boolean) {
        if (meditation.isFree || isFree) {
            openMeditation(meditation)
        } else {
            pendingDisposables.add(
                fetchAppContentStateUseCase.getContentState()
                    .setupCommonSchedulers()
                    .subscribe(
                        { onMeditationStateChanged(this, meditation, it) },
                        { hideProgress(it) }
                    )
            )
        }
    }

    /**
     * A downloaded file plays directly; any other file takes the connection-dependent path in
     * handleDownloadAction.
     */
    fun playOrDownload(meditation: Meditation, file: File, duration: Duration) {
        if (file.isDownloaded) {
            view.showMeditationFile(meditation, file)
        } else {
            handleDownloadAction(meditation, duration)
        }
    }

    /**
     * Deletes the stored download for this duration; on success onMeditationRemoved clears the
     * file state and refreshes the view.
     */
    fun prepareMeditationFile(context: Context, meditation: Meditation, duration: Duration) {
        pendingDisposables.add(
            fileManagerRepository
                .deleteDownload(duration, meditation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onMeditationRemoved(this, meditation, it) },
                    {  }
                )
        )
    }

    /**
     * Re-reads the viewed flags from preferences before showing, so meditations viewed elsewhere
     * appear as viewed.
     */
    fun refreshMeditations() {
        getLoadedMeditations().forEach { fillIsViewedFlag(it) }
        view.showMeditations(getLoadedMeditations())
    }

    fun invalidateAppContentStateCache() {
        invalidateAppContentStateCacheUseCase.clearAppContentState()
    }

    /**
     * LITE and FULL set the favourite state on, FREE sets it off, and an error also sets it off
     * through setLoadingVisible.
     */
    fun loadSubscription() {
        pendingDisposables.add(
            fetchAppContentStateUseCase.getContentState()
                .setupCommonSchedulers()
                .subscribe(
                    { onAppContentStateChanged(this, it) },
                    { setLoadingVisible(this, it) }
                )
        )
    }

    companion object {
        /**
         * Merges the download data into the meditation and completes the emitter with it.
         */
        private fun emitDownloadSuccess(
            emitter: SingleEmitter<Meditation>,
            presenter: ObjectivePresenter,
            meditation: Meditation,
            duration: Duration,
            download: Download
        ) {
            val updatedMeditation = presenter.handleMeditationDownloadData(meditation, duration, download)
            emitter.onSuccess(updatedMeditation)
        }

        /**
         * An error from the lookup completes the emitter with the unchanged meditation instead of
         * failing, so each Single built in startCollectionDownloads always succeeds and one
         * missing file cannot fail the whole S.O.S. list.
         */
        private fun checkDownloadedFile(
            presenter: ObjectivePresenter,
            meditation: Meditation,
            duration: Duration,
            emitter: SingleEmitter<Meditation>
        ) {
            presenter
                .fileManagerRepository
                .getFile2(Duration.SHORT, meditation.collectionId, meditation.id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { emitDownloadSuccess(emitter, presenter, meditation, duration, it) },
                    { emitter.onSuccess(meditation) }
                )
        }

        /**
         * Used for both the S.O.S. fetch and its file checks; the empty state is shown alongside
         * the no-connection message.
         */
        private fun showCollectionsError(
            presenter: ObjectivePresenter,
            it: Throwable
        ) {
            presenter.view.showNoConnection()
            presenter.view.showEmptyState()
        }

        /**
         * Runs from doOnTerminate in loadCollectionsStatus, so progress is hidden once per
         * collection, after success or error.
         */
        private fun refreshView(presenter: ObjectivePresenter) {
            presenter.view.hideSosProgress()
            presenter.view.hideCollectionsProgress()
        }

        /**
         * Single.merge runs the file checks together and toList collects results in the order they
         * finish, not the input order, which is why onSosMeditationsLoaded sorts them. Only
         * collections[0] provides the id given to the meditations, matching the single collection
         * fetched in start.
         */
        private fun startCollectionDownloads(
            presenter: ObjectivePresenter,
            collections: List<Collection>,
            meditations: List<Meditation>
        ) {
            val collectionId = collections[0].id
            val duration: Duration = Duration.SHORT
            val downloadItems = meditations.map { meditation ->
                Single.create<Meditation> { emitter -> checkDownloadedFile(presenter, meditation, duration, emitter) }
            }
            presenter.pendingDisposables.add(
                Single.merge(downloadItems)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onSosMeditationsLoaded(presenter, collectionId, it) },
                        { showCollectionsError(presenter, it) }
                    )
            )
        }

        /**
         * Called once for each collection whose status load fails, and each call shows all
         * non-S.O.S. collections of the list without their download counts.
         */
        private fun onCollectionsFailed(
            presenter: ObjectivePresenter,
            collections: List<Collection>,
            error: Throwable
        ) {
            val nonSosCollections = ArrayList<Collection>()
            collections.forEach {
                if (presenter.objective.isNotSosCollection(it.id)) {
                    nonSosCollections.add(it)
                }
            }
            presenter.view.showCollections(nonSosCollections)
        }

        private fun showLoadError(
            presenter: ObjectivePresenter,
            it: Throwable
        ) {
            presenter.view.showNoConnection()
        }

        /**
         * The message is compared as an exact string: that one message closes the screen, any
         * other error is logged through the crash tracker, and a null error does nothing.
         */
        private fun onDownloadError(presenter: ObjectivePresenter, error: Throwable?) {
            error?.let { throwable ->
                when (throwable.localizedMessage) {
                    "request_with_file_path_already_exist" -> {
                        presenter.view.finishScreen()
                    }
                    else -> {
                        presenter.crashTracker.logException(throwable)
                    }
                }
            }
        }

        /**
         * downloadCount is the size of the combined short, medium and long list, so 2, 1 and 0
         * downloads give 3. S.O.S. collections get the count but are never shown here, and
         * isHeader picks a summary or a full row.
         */
        private fun onCollectionStatusFetched(
            presenter: ObjectivePresenter,
            isHeader: Boolean,
            collection: Collection,
            downloads: List<Download>
        ) {
            collection.downloadCount = downloads.size
            if (presenter.objective.isNotSosCollection(collection.id)) {
                if (isHeader) {
                    presenter.view.showCollectionSummary(collection)
                } else {
                    presenter.view.showCollection(collection)
                }
            }
        }

        /**
         * The file at presetIndex is updated in place, so the copy handed to addPopularMeditation
         * carries the same updated Meditation.
         */
        private fun onPopularDownloadSuccess(
            presenter: ObjectivePresenter,
            meditationWithDuration: MeditationWithDuration,
            presetIndex: Int,
            totalCount: Int,
            download: Download
        ) {
            val meditation = meditationWithDuration.meditation
            presenter.handleMeditationDownloadData(
                meditation,
                Duration.fromPosition(presetIndex),
                download
            )
            presenter.addPopularMeditation(meditationWithDuration.copy(meditation = meditation), totalCount)
        }

        /**
         * Every file of the matching meditation is reset, not only the one for the deleted
         * duration; map is used only for its side effects. When no loaded meditation matches,
         * nothing is reset and showMeditationDetail receives null.
         */
        private fun onMeditationRemoved(
            presenter: ObjectivePresenter,
            meditation: Meditation,
            download: Download
        ) {
            val meditationWithDuration = presenter.getLoadedMeditations().firstOrNull { it.id == meditation.id }
            meditationWithDuration?.files?.map {
                it.filePath = ""
                it.isDownloaded = false
                it.isDownloading = false
                it.downloadSize = 0
                it.downloadProgress = 0
            }
            presenter.view.showEmptyMessage()
            presenter.view.showMeditationDetail(meditationWithDuration)
            presenter.view.showMeditations(presenter.getLoadedMeditations())
        }

        /**
         * Errors from loadSubscription land here and switch the favourite state off, the same as
         * FREE.
         */
        private fun setLoadingVisible(presenter: ObjectivePresenter, error: Throwable) {
            presenter.view.setFavoriteState(false)
        }

        /**
         * Sorts the list in place by id, then marks each meditation as S.O.S., gives it the
         * collection id and shows it as a header in that sorted order, before the empty state and
         * a collection refresh.
         */
        fun onSosMeditationsLoaded(
            presenter: ObjectivePresenter,
            sosCollectionId: String,
            meditations: MutableList<Meditation>
        ) {
            meditations.sortBy { it.id }
            meditations.forEach {
                it.isSOS = true
                it.collectionId = sosCollectionId
                presenter.view.showMeditationHeader(it)
            }
            presenter.view.showEmptyState()
            presenter.view.refreshCollections()
        }

        /**
         * Content states other than FREE, LITE and FULL leave the view unchanged.
         */
        private fun onAppContentStateChanged(
            presenter: ObjectivePresenter,
            it: AppContentState
        ) {
            when (it) {
                AppContentState.FREE -> {
                    presenter.view.setFavoriteState(false)
                }
                AppContentState.LITE, AppContentState.FULL -> presenter.view.setFavoriteState(true)
                else -> Unit
            }
        }

        /**
         * A failed lookup still counts the meditation, without file data, so the list can reach
         * totalCount and be shown.
         */
        private fun onPopularMeditationError(
            presenter: ObjectivePresenter,
            meditationWithDuration: MeditationWithDuration,
            totalCount: Int,
            error: Throwable
        ) {
            presenter.addPopularMeditation(meditationWithDuration, totalCount)
        }

        /**
         * A null state is treated like FREE and only hides progress; other states do nothing.
         */
        private fun onMeditationStateChanged(
            presenter: ObjectivePresenter,
            meditation: Meditation,
            it: AppContentState?
        ) {
            when (it) {
                AppContentState.LITE, AppContentState.FULL -> {
                    presenter.openMeditation(meditation)
                }
                AppContentState.FREE, null -> presenter.view.hideCollectionsProgress()
                else -> Unit
            }
        }

        /**
         * Only entries whose objectiveId matches the current objective are used, and null
         * collection ids are skipped. Collection entries feed showSubtitle, meditation entries
         * feed showMessage with their collectionId, and the title is shown when the objectives
         * list holds the current objective id.
         */
        private fun onNewContentFetched(presenter: ObjectivePresenter, newContentData: NewContentData) {
            newContentData.collections?.let {
                if (it.isNotEmpty()) {
                    it.filter { it.objectiveId == presenter.objective.id }
                        .map { it.collectionId }.forEach { it?.let { it1 -> presenter.view.showSubtitle(it1) } }
                }
            }
            newContentData.meditations?.let {
                if (it.isNotEmpty()) {
                    it.filter { it.objectiveId == presenter.objective.id }
                        .map { it.collectionId }.forEach { it?.let { it1 -> presenter.view.showMessage(it1) } }
                }
            }
            newContentData.objectives?.let {
                if (it.contains(presenter.objective.id)) {
                    presenter.view.showTitle(presenter.objective.id)
                }
            }
        }
    }
}
