/*
 * Drives a collection screen: it loads a collection, its objective and its meditations, tracks
 * download state for each meditation's audio files, and decides whether tapping a meditation plays
 * it, starts a download or asks for a subscription. Entry is either loadCollectionInfo, which zips
 * the collection, the meditation and the content state and then calls configure, or a direct call
 * to configure. configure stores the collection and a DownloadListener, loads the objective when
 * the collection has one, and then loads meditations. Each meditation is added to
 * loadedMeditations as its file lookups answer, and the sorted list goes to the view once the list
 * size reaches collection.count. Every Rx subscription is added to the base presenter's
 * disposables.
 */
package app.collection

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.analytics.events2.GenericScreenEvent
import network.NetworkStatus
import app.collection.view.CollectionView
import logging.logTag
import app.subscription.UserPreferences
import app.repository.CollectionsRepository
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.logging.Logger
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.FetchNewContentUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.data.model.NewContentData
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.NeedsWifiException
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollectionPresenter constructor(
    private val context: Context,
    private val view: CollectionView,
    private val objectivesRepository: ObjectivesRepository,
    private val collectionsRepository: CollectionsRepository,
    private val meditationsRepository: MeditationsRepository,
    private val fileManagerRepository: FileManagerRepository,
    private val preferencesRepository: UserPreferences,
    private val internetConnectionVerifier: NetworkStatus,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val invalidateAppContentStateCacheUseCase: ClearAppContentStateUseCase,
    private val fetchNewContentUseCase: FetchNewContentUseCase,
    private val crashTracker: Logger,
) : BasePresenter2() {

    /**
     * Set only by configure; any method that reads it before configure has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var collection: Collection

    /**
     * Stays null when the collection's objectiveId is blank, and in that case playFile passes null
     * to the player.
     */
    private var objective: Objective? = null
    /**
     * Created in configure, so every download method that goes through the ?.also guard does
     * nothing until configure has run.
     */
    private var downloadListener: DownloadListener? = null
    /**
     * The meditation passed to configure; loadMeditations runs the access check for it, and
     * playMeditation marks only this one as opened from weekly.
     */
    private var openedMeditation: Meditation? = null
    private var openedFromWeekly = false
    private var isSubscriber = false
    /**
     * Consumed by the next playMeditation call, which resets it to false, so the flag affects only
     * one play.
     */
    private var skipAccessCheck = false
    /**
     * Copied from collection.name in configure; trackCollectionScreen logs an error while it is
     * still empty.
     */
    private var collectionName: String = ""
    /**
     * Filled one meditation at a time by onMeditationLoaded, kept free of equals-duplicates, and
     * the list the view receives from publishMeditations.
     */
    private val loadedMeditations = arrayListOf<Meditation>()

    /**
     * Sets the lock state from the current content state; if the lookup fails, the screen is
     * locked.
     */
    fun checkContentState() {
        pendingDisposables.add(
            fetchAppContentStateUseCase.getContentState()
                .setupCommonSchedulers()
                .subscribe(::updateLoadingState, ::hideLoading)
        )
    }

    private fun updateLoadingState(appContentState: AppContentState) {
        // FREE locks and LITE or FULL unlock; any other state leaves the current lock state as it
        // is.
        when (appContentState) {
            AppContentState.FREE -> view.setLocked(true)

            AppContentState.LITE,
            AppContentState.FULL -> view.setLocked(false)

            else -> {}
        }
    }

    private fun hideLoading(throwable: Throwable) {
        view.setLocked(true)
    }

    fun resetSubscriptionFlag() {
        preferencesRepository.setSubscriptionFlag(false)
    }

    /**
     * Single.zip emits only after all three sources succeed, and fails through showCollectionError
     * if any one of them fails.
     */
    fun loadCollectionInfo(objectiveId: String, collectionId: String, meditationId: String) {
        pendingDisposables.add(
            Single.zip(
                collectionsRepository.getCollectionById(0, collectionId),
                meditationsRepository.getMeditation(meditationId),
                fetchAppContentStateUseCase.getContentState()
            ) { collection: Collection, meditation: Meditation, appContentState: AppContentState ->
                collection.objectiveId = objectiveId
                // The meditation is stamped with the ids passed in and the collection's name, so
                // later downloads and playback see the context it was opened from.
                meditation.objectiveId = objectiveId
                meditation.collectionId = collectionId
                meditation.collectionTitle = collection.name

                // Every state other than FREE counts as a subscription, LITE included.
                val isSubscription = appContentState != AppContentState.FREE
                CollectionInfo(collection, meditation, isSubscription)
            }
                .setupCommonSchedulers()
                .subscribe(::onCollectionInfoLoaded, ::showCollectionError)
        )
    }

    /**
     * Must run before the meditation, download and playback methods, because it sets collection,
     * collectionName, openedMeditation and downloadListener, which those methods read.
     */
    fun configure(
        collection: Collection,
        meditation: Meditation?,
        isSubscription: Boolean,
        openFromWeeklyMeditation: Boolean,
        skipAccessVerification: Boolean
    ) {
        isSubscriber = isSubscription
        openedFromWeekly = openFromWeeklyMeditation
        skipAccessCheck = skipAccessVerification

        view.setSubscribe(isSubscription)
        view.showCollection(collection)

        // A new listener replaces the old field on each call; the old one is not removed from
        // fileManagerRepository here.
        downloadListener = DownloadListener(view, context, preferencesRepository, collection.objectiveId)

        this.also { presenter ->
            presenter.collection = collection
            presenter.collectionName = collection.name
            presenter.openedMeditation = meditation
        }

        // With a blank objectiveId meditations load at once; otherwise the objective is fetched
        // first so that objective is set before any playback.
        if (collection.objectiveId.isBlank()) {
            loadMeditations()
        } else {
            pendingDisposables.add(
                objectivesRepository.getObjectiveById(collection.objectiveId)
                    .setupCommonSchedulers()
                    .subscribe(::onObjectiveLoaded, ::showCollectionError)
            )
        }
    }

    private fun onObjectiveLoaded(objective: Objective) {
        this.objective = objective
        loadMeditations()
    }

    private fun onCollectionInfoLoaded(collectionInfo: CollectionInfo) {
        // Passes false for skipAccessVerification, so the first play after this still goes through
        // the normal playMeditation branches.
        configure(
            collectionInfo.collection,
            collectionInfo.meditation,
            collectionInfo.subscriber,
            collectionInfo.meditation != null,
            false
        )
    }

    /**
     * Adds collection.id to the saved started collections unless it is already there; on a
     * duplicate it returns early and nothing is written.
     */
    fun addStartedCollection(collection: Collection) {
        preferencesRepository.getStartedCollections()
            .also { startedCollections ->
                for (collectionId in startedCollections.collectionIds) {
                    if (collectionId == collection.id) {
                        return
                    }
                }

                startedCollections.collectionIds.add(collection.id)
                preferencesRepository.setStartedCollections(startedCollections)
            }
    }

    /**
     * fillIsViewedFlag can only set isViewed to true, so a refresh marks newly viewed meditations
     * but never clears the flag.
     */
    fun refreshViewedState() {
        for (meditation in loadedMeditations) {
            fillIsViewedFlag(meditation)
        }

        publishMeditations()
    }

    /**
     * Meditations are fetched on the shared fixed thread pool and results handled on the main
     * thread, where loadMeditationAudios fans out one file lookup per audio.
     */
    private fun loadMeditations() {
        val currentCollection = collection

        pendingDisposables.add(
            currentCollection.meditationIds
                .run {
                    meditationsRepository.getMeditations(
                        this,
                        currentCollection.name,
                        currentCollection.id,
                        currentCollection.objectiveId
                    )
                }
                .subscribeOn(Schedulers.from(AppApplication.fixedThreadPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { meditations -> loadMeditationAudios(currentCollection, meditations) },
                    ::showFetchError
                )
        )

        // Runs right after the fetch is subscribed, not after it finishes; isSubscriber is passed
        // as skipAccessChecking, so subscribers play without a content state check.
        openedMeditation?.let { meditation ->
            checkMeditationAccess(meditation, isSubscriber)
        }
    }

    /**
     * Called once per file emission, so a meditation with several audios arrives several times;
     * only the first copy is added.
     */
    private fun onMeditationLoaded(meditation: Meditation, meditationsCount: Int) {
        fun addMediationToList(meditation: Meditation) {
            fillIsViewedFlag(meditation)

            if (loadedMeditations.none { item -> item == meditation }) {
                loadedMeditations.add(meditation)
            }
        }

        addMediationToList(meditation)

        // The list is published only when its size equals collection.count; for example with count
        // 3 and two meditations loaded nothing is shown, and the third arrival sorts, shows and
        // publishes the list.
        if (loadedMeditations.size == meditationsCount) {
            if (loadedMeditations.size > 1) {
                // Sorts ascending by order using MeditationOrderComparator.
                loadedMeditations.sortWith(MeditationOrderComparator())
            }

            view.hideProgress()
            view.showRecyclerView()
            view.reloadProgress()

            publishMeditations()

            // Re-attaches the listener so downloads already running keep updating the view after a
            // reload.
            if (fileManagerRepository.hasActiveDownloads()) {
                downloadListener?.also { fileManagerRepository.addListenerWithFlags(it, true, true) }
            }
        }
    }

    private fun loadMeditationAudios(collection: Collection, meditations: List<Meditation>) {
        // A failed file lookup still adds the meditation, without file state, so the count in
        // onMeditationLoaded can still be reached.
        fun retryMeditationLoad(meditation: Meditation, collection: Collection, throwable: Throwable) {
            onMeditationLoaded(meditation, collection.count)
        }

        // Copies one download's state into the matching file; e.g. total 100 and downloaded 40
        // give isDownloading true, total 100 and downloaded 100 give isDownloaded true, and total
        // 0 leaves both false.
        fun updateFileProgress(index: Int, meditation: Meditation, collection: Collection, download: Download) {
            with(meditation.files[index]) {
                filePath = download.file
                isDownloaded = download.total == download.downloaded && download.total > 0L
                isDownloading = download.downloaded < download.total && download.total > 0L
                downloadSize = download.total.toInt()
                downloadProgress = download.downloaded.toInt()
            }

            onMeditationLoaded(meditation, collection.count)
        }

        // Meditations with no audios are added at once; the others are added as each per-audio
        // lookup answers, with the audio index mapped to a Duration by position.
        meditations.forEach { meditation ->
            if (meditation.audios.isEmpty()) {
                onMeditationLoaded(meditation, collection.count)
            } else {
                meditation.audios.forEachIndexed { index, _ ->
                    val disposable = fileManagerRepository.getFile2(Duration.fromPosition(index), collection.id, meditation.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { download -> updateFileProgress(index, meditation, collection, download) },
                            { throwable -> retryMeditationLoad(meditation, collection, throwable) }
                        )
                    pendingDisposables.add(disposable)
                }
            }
        }
    }

    fun loadCollectionProgress(context: Context, collection: Collection) {
        pendingDisposables.add(
            fileManagerRepository.getDownloads(Duration.SHORT, collection.id)
                .mergeWith(fileManagerRepository.getDownloads(Duration.MEDIUM, collection.id))
                .mergeWith(fileManagerRepository.getDownloads(Duration.LONG, collection.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onMeditationsLoaded, ::showFetchError)
        )
    }

    private fun onMeditationsLoaded(meditations: List<Download>) {
        // Only reads both sizes; nothing is updated here
        loadedMeditations.size
        meditations.size
    }

    /**
     * Deletes the collection's downloads for all three durations; resetDownloads runs on each
     * merged emission.
     */
    fun checkCollectionDownloads(context: Context, collection: Collection) {
        pendingDisposables.add(
            fileManagerRepository.deleteDownloads(Duration.SHORT, collection)
                .mergeWith(fileManagerRepository.deleteDownloads(Duration.MEDIUM, collection))
                .mergeWith(fileManagerRepository.deleteDownloads(Duration.LONG, collection))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::resetDownloads, ::showFetchError)
        )
    }

    /**
     * Deletes one duration of one meditation; on success the matching loaded meditation has all of
     * its files cleared, not only that duration's file, and errors are dropped.
     */
    fun loadMeditationDownloads(context: Context, meditation: Meditation, duration: Duration) {
        pendingDisposables.addAll(
            fileManagerRepository.deleteDownload(duration, meditation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val loadedMeditation = loadedMeditations.firstOrNull { item -> item.id == meditation.id }

                        // If the meditation is not in loadedMeditations, nothing is cleared and
                        // the view receives null for the dialog.
                        loadedMeditation?.files?.forEach { file ->
                            file.filePath = ""
                            file.isDownloaded = false
                            file.isDownloading = false
                            file.downloadSize = 0
                            file.downloadProgress = 0
                        }

                        view.showInfoSnackbar()
                        view.updateDialogMeditation(loadedMeditation)
                        publishMeditations()
                    },
                    { }
                )
        )
    }

    /**
     * Ignores its argument and clears the file state of every loaded meditation before publishing.
     */
    private fun resetDownloads(meditations: List<Download>) {
        for (meditation in loadedMeditations) {
            for (file in meditation.files) {
                file.filePath = ""
                file.isDownloaded = false
                file.isDownloading = false
                file.downloadSize = 0
                file.downloadProgress = 0
            }
        }

        publishMeditations()
    }

    /**
     * Ordinals 1 and 2 download without asking; any other ordinal matches no branch and nothing
     * happens.
     */
    fun downloadMeditations(context: Context, meditations: List<Meditation>) {
        // The first connection type asks the user before downloading when the preference is set
        when (internetConnectionVerifier.getConnectionType().ordinal) {
            0 -> {
                if (preferencesRepository.isDownloadsWithWifiOnly()) {
                    view.showWifiOnlyWarning()
                } else {
                    downloadAllFiles(meditations)
                }
            }

            1, 2 -> {
                downloadAllFiles(meditations)
            }
        }
    }

    /**
     * Registers the listener before enqueueing so progress events reach the view; does nothing if
     * configure has not created the listener.
     */
    private fun downloadAllFiles(meditations: List<Meditation>) {
        downloadListener?.also { listener ->
            fileManagerRepository.addListenerWithFlags(listener, true, true)

            for (meditation in meditations) {
                // One request per file: an index that has a matching audio uses that position's
                // Duration, any other index uses SHORT, so three files with two audios enqueue
                // positions 0 and 1 plus SHORT.
                meditation.files.forEachIndexed { index, _ ->
                    pendingDisposables.add(
                        fileManagerRepository.enqueueMeditation(
                            if (meditation.audios.isNotEmpty() && (meditation.audios.size > index)) {
                                Duration.fromPosition(index)
                            } else {
                                Duration.SHORT
                            },
                            meditation,
                            collection.objectiveTitle
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { },
                                { throwable -> handleDownloadError(throwable) }
                            )
                    )
                }
            }
        }
    }

    /**
     * The already-exists case is matched on the exact localized message; every other error goes to
     * the crash tracker.
     */
    private fun handleDownloadError(throwable: Throwable?) {
        throwable?.run {
            if (this.localizedMessage == "request_with_file_path_already_exist") {
                view.showDownloadAlreadyExists()
            } else {
                crashTracker.logException(this)
            }
        }
    }

    /**
     * A downloaded file opens the player directly; an undownloaded one goes through the same
     * connection check as bulk downloads and then enqueues only the requested duration.
     */
    fun playFile(meditation: Meditation, file: File, duration: Duration) {
        if (file.isDownloaded) {
            view.openPlayer(meditation, file, objective)
        } else {
            // The first connection type asks the user before downloading when the preference is set
            when (internetConnectionVerifier.getConnectionType().ordinal) {
                0 -> {
                    if (preferencesRepository.isDownloadsWithWifiOnly()) {
                        view.showWifiOnlyWarning()
                    } else {
                        startDownload(meditation, duration)
                    }
                }

                1, 2 -> startDownload(meditation, duration)
            }
        }
    }

    private fun startDownload(meditation: Meditation, duration: Duration) {
        // Only NeedsWifiException is shown to the user; other enqueue errors are dropped.
        fun onDownloadError(throwable: Throwable?) {
            throwable?.run {
                if (this is NeedsWifiException) {
                    view.showWifiRequired()
                }
            }
        }

        downloadListener?.also { listener ->
            fileManagerRepository.addListenerWithFlags(listener, true, true)
            pendingDisposables.add(
                fileManagerRepository.enqueueMeditation(duration, meditation, collection.objectiveTitle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { onDownloadError(it) })
            )
        }
    }

    fun stopDownloads() {
        downloadListener?.also { fileManagerRepository.removeListener(it) }
    }

    /**
     * Free meditations, or callers that skip the check, play at once; otherwise the content state
     * decides, and a failed lookup shows the subscription dialog.
     */
    fun checkMeditationAccess(meditation: Meditation, skipAccessChecking: Boolean) {
        if (meditation.isFree || skipAccessChecking) {
            playMeditation(meditation)
        } else {
            fun onContentStateChecked(appContentState: AppContentState?) {
                when (appContentState) {
                    // A missing state is treated like FREE.
                    AppContentState.FREE,
                    null -> view.showSubscriptionDialog()

                    AppContentState.LITE,
                    AppContentState.FULL -> playMeditation(meditation)

                    else -> {}
                }
            }

            pendingDisposables.add(
                fetchAppContentStateUseCase.getContentState()
                    .setupCommonSchedulers()
                    .subscribe(::onContentStateChecked, ::showEmptyState)
            )
        }
    }

    /**
     * openedFromWeeklyMeditation is true only for the meditation configure received, and only when
     * the screen was opened from weekly.
     */
    private fun playMeditation(meditation: Meditation) {
        meditation.openedFromWeeklyMeditation = openedFromWeekly && openedMeditation?.id == meditation.id

        // Branches are checked in order; a video URL, the "S.O.S." collection name or a null
        // collection duration each play files[0] as SHORT, unless skipAccessCheck is set, which
        // always leads to the download dialog.
        when {
            meditation.videoUrl.isNotEmpty() && !skipAccessCheck -> playFile(meditation, meditation.files[0], Duration.SHORT)
            collection.name == "S.O.S." && !skipAccessCheck -> playFile(meditation, meditation.files[0], Duration.SHORT)
            collection.collectionDuration == null && !skipAccessCheck -> playFile(meditation, meditation.files[0], Duration.SHORT)

            else -> view.showDownloadDialog(meditation, collection.collectionDuration?.asIntList() ?: listOf())
        }

        // Reset after one use, so the skip applies to a single play.
        skipAccessCheck = false
    }

    fun activateSubscription() {
        view.openBilling()
    }

    fun invalidateAppContentStateCache() {
        invalidateAppContentStateCacheUseCase.clearAppContentState()
    }

    private fun showEmptyState(throwable: Throwable) {
        view.showSubscriptionDialog()
    }

    private fun showCollectionError(throwable: Throwable) {
        throwable.run {
            view.showErrorSnackbar()
        }
    }

    /**
     * Tracks two screen events with the collection name, which exists only after configure has
     * run.
     */
    fun trackCollectionScreen() {
        if (!TextUtils.isEmpty(collectionName)) {
            GenericScreenEvent(collectionName, 8).track()
            FirebaseScreenEvent("vivomeditacao:colecao-${collectionName.lowercaseReplaceSpacesWithDash()}:lista-completa").track()
        } else {
            Log.e(logTag(), "Error tracking sn collection presenter")
        }
    }

    /**
     * Each publish also starts a new-content fetch; errors become an empty NewContentData, so a
     * failure only means no badges are shown.
     */
    private fun publishMeditations() {
        view.updateMeditations(loadedMeditations)

        val disposable = fetchNewContentUseCase
            .fetchNewContent()
            .setupCommonSchedulers()
            .onErrorReturn { NewContentData() }
            .subscribe(::onNewContentFetched)
        addDisposable { disposable }
    }

    /**
     * Null collection or meditation lists count as empty; a matching collection entry shows the
     * objective label and each matching meditation with a non-null id gets a new badge.
     */
    private fun onNewContentFetched(newContentData: NewContentData) {
        val collectionId = collection.id
        val fetchedNewCollectionFile = newContentData
            .collections
            ?.any { collectionFile -> collectionFile.collectionId == collectionId }
            ?: false

        if (fetchedNewCollectionFile) {
            view.showObjectiveLabel(collection.objectiveId)
        }

        newContentData
            .meditations
            ?.filter { meditationFile -> meditationFile.collectionId == collectionId }
            ?.forEach { newMeditationData ->
                newMeditationData.meditationId?.also { meditationId -> view.showNewBadge(meditationId) }
            }
    }

    /**
     * Marks the meditation viewed if its id appears in the saved meditation ids; it never sets the
     * flag back to false.
     */
    private fun fillIsViewedFlag(meditation: Meditation) {
        for (meditationId in preferencesRepository.getStartedCollections().meditationsIds) {
            if (meditationId == meditation.id) {
                meditation.isViewed = true
            }
        }
    }

    private fun showFetchError(throwable: Throwable) {
        throwable.run {
            view.showErrorSnackbar()
        }
    }

    /**
     * One FetchListener for the presenter; every callback sends the download to the same handler,
     * so the view gets the latest state on every event type.
     */
    private class DownloadListener(
        private val view: CollectionView,
        private val context: Context,
        preferencesRepository: UserPreferences,
        private val objectiveId: String,
    ) : FetchListener {

        override fun onDownloadBlockUpdated(
            download: Download,
            downloadBlock: DownloadBlock,
            totalBlocks: Int
        ) {
            handleDownloadProgress(download)
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            handleDownloadProgress(download)
        }

        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int
        ) {
            handleDownloadProgress(download)
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            handleDownloadProgress(download)
        }

        override fun onAdded(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onCancelled(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            handleDownloadProgress(download)
        }

        override fun onCompleted(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onDeleted(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onPaused(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onRemoved(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onResumed(download: Download) {
            handleDownloadProgress(download)
        }

        override fun onWaitingNetwork(download: Download) {
            handleDownloadProgress(download)
        }

        /**
         * Reads the duration from the download's "duration" extra, defaulting to NONE's text;
         * completion needs total equal to downloaded and above zero.
         */
        private fun handleDownloadProgress(download: Download) {
            with(download) {
                view.updateDownloadState(
                    file,
                    Duration.fromText(extras.getString("duration", Duration.NONE.text)),
                    identifier,
                    total == downloaded && total > 0L,
                    if (total == downloaded)
                        ObjectiveStyle.fromId(objectiveId, context).color
                    else
                        2131099860,
                    downloaded < total && total > 0L,
                    total.toInt(),
                    downloaded.toInt()
                )
            }
        }
    }

    companion object {
        /** The audio lookup of loadMeditations, for DispatchConsumer's callback. */
        @JvmStatic
        fun loadMeditationAudios(presenter: CollectionPresenter, collection: Collection, meditations: List<Meditation>) =
            presenter.loadMeditationAudios(collection, meditations)
    }

    /**
     * Orders meditations ascending by their order value.
     */
    private class MeditationOrderComparator : Comparator<Meditation> {

        override fun compare(leftMeditation: Meditation, rightMeditation: Meditation) =
            compareValues(leftMeditation.order, rightMeditation.order)
    }

    /**
     * Carries the zipped result of loadCollectionInfo into configure, with subscriber true for any
     * content state other than FREE.
     */
    data class CollectionInfo(
        val collection: Collection,
        val meditation: Meditation,
        val subscriber: Boolean,
    )
}
