/*
 * Drives the background sound picker: it loads the track list and volume into the view, and turns
 * taps into opening billing, switching the playing track or starting a download. One listener,
 * registered in startFetching and removed in onDestroy, receives download events. Each event
 * rebuilds a track from the download's trackName extra and pushes it to the view.
 * selectedSoundType remembers the tapped download, so that download is applied when it completes.
 */
package app.presenter.background

import app.subscription.UserPreferences
import app.logging.Logger
import app.meditation.usecases.BackgroundTrackUseCase
import app.meditation.usecases.BackgroundTracksLoader
import android.util.Log
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.tonyodev.fetch2.Error
import player.BackgroundTrackView
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock

class BackgroundTracksPresenter(private val fetchBackgroundTracksUseCase: BackgroundTracksLoader,
                                private val backgroundTrackDownloadUseCase: BackgroundTrackUseCase,
                                private val preferencesRepository: UserPreferences,
                                private val view: BackgroundTrackView,
                                private val crashTracker: Logger) : BasePresenter2() {

    /**
     * Set by startFetching; while false, taps on non-embedded tracks open billing instead of
     * downloading.
     */
    private var wifiOnly: Boolean = false
    private val downloadListener = DownloadListener()

    /**
     * Type of the track whose download the user started; it is cleared once that download
     * completes and is applied.
     */
    private var selectedSoundType: MeditationSoundType? = null

    private fun fetchTracks() {
        val disposable = fetchBackgroundTracksUseCase.execute()
            .setupCommonSchedulers()
            .subscribe(::onSuccessFetchingTracks, ::onErrorFetchingTracks)

        pendingDisposables.add(disposable)
    }

    private fun onSuccessFetchingTracks(backgroundTracks: List<BackgroundTrack>) {
        view.hideLoading()
        view.showTrackList()
        view.setTracks(backgroundTracks)
    }

    private fun onErrorFetchingTracks(throwable: Throwable) {
        view.hideLoading()

        Log.e("AlarmMeditationJob", "Error fetching meditation tracks", throwable)

        crashTracker.logException(throwable)
    }

    private fun applySelectedTrack(backgroundTrack: BackgroundTrack) {
        // The stored selected sound is compared with the given track, so applying the track that
        // is already selected does nothing.
        val trackType = MeditationSoundType.fromSelectedSound(preferencesRepository.getSelectedSound())

        if (trackType != backgroundTrack.type) {
            view.playTrack(backgroundTrack)
            fetchTracks()
        }
    }

    /**
     * Must run before downloads start, because it sets the wifiOnly gate and registers the
     * listener that reports download events.
     */
    fun startFetching(wifiOnly: Boolean) {
        this.wifiOnly = wifiOnly
        fetchTracks()
        view.setProgress(preferencesRepository.getBackgroundTrackVolume())
        backgroundTrackDownloadUseCase.registerFetchListener(downloadListener)
    }

    fun onTrackClicked(backgroundTrack: BackgroundTrack) {
        // Checks run in order: a non-embedded track with wifiOnly false opens billing, and an
        // embedded or already offline track is applied. Otherwise a download starts, unless one is
        // already running for this track, so repeat taps during a download are ignored.
        if (!backgroundTrack.type.isEmbedded && !wifiOnly) {
            view.openBilling()
        } else if (backgroundTrack.type.isEmbedded) {
            applySelectedTrack(backgroundTrack)
        } else if (backgroundTrack.isOffline) {
            applySelectedTrack(backgroundTrack)
        } else if (!backgroundTrack.isDownloading) {
            backgroundTrack.isDownloading = true
            selectedSoundType = backgroundTrack.type

            view.updateTrack(backgroundTrack)

            val disposable =
                    backgroundTrackDownloadUseCase.downloadTrack(backgroundTrack, downloadListener)
                            .setupCommonSchedulers()
                            .subscribe()

            pendingDisposables.add(disposable)
        }
    }

    fun updateProgress(progress: Int) {
        view.seekPlayer(progress)
    }

    /**
     * The listener holds the view, so it goes with the screen.
     */
    override fun onDestroy() {
        backgroundTrackDownloadUseCase.unregisterFetchListener(downloadListener)
        super.onDestroy()
    }

    /**
     * Fetch callbacks carry only the Download, so each handled event builds a fresh
     * BackgroundTrack rather than updating the one the view already holds.
     */
    private inner class DownloadListener : FetchListener {

        private fun buildTrack(download: Download): BackgroundTrack {
            // The track type comes from the download's trackName extra and defaults to NO_SOUND;
            // valueOf throws if the stored name matches no MeditationSoundType.
            val trackType = MeditationSoundType.valueOf(download.extras.getString("trackName", MeditationSoundType.NO_SOUND.name))
            val isPlaying = trackType == MeditationSoundType.fromSelectedSound(preferencesRepository.getSelectedSound())

            return BackgroundTrack(isPlaying, trackType, false, null, false)
        }

        override fun onProgress(download: Download, downloaded: Long, total: Long) {
            val track = buildTrack(download)
            track.isDownloading = true

            view.updateTrack(track)
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            val track = buildTrack(download)
            track.isDownloading = false

            view.updateTrack(track)
            view.showError()

            // The view is updated and shown the error even without a throwable; only the logging
            // needs one.
            if (throwable != null) {
                crashTracker.logMessage("Error downloading background track")
                crashTracker.logException(throwable)
                Log.e("AlarmMeditationJob", "Error downloading background track", throwable)
            }
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            val track = buildTrack(download)
            track.isDownloading = true

            view.updateTrack(track)
        }

        override fun onCompleted(download: Download) {
            val track = buildTrack(download)
            track.isDownloading = false
            track.isOffline = true

            // Only the download the user tapped is applied when it finishes. Other downloads just
            // refresh their row, and selectedSoundType stays set until its own download completes.
            if (selectedSoundType == track.type) {
                applySelectedTrack(track)
                selectedSoundType = null
            } else {
                view.updateTrack(track)
            }
        }

        override fun onDeleted(download: Download) {
            val track = buildTrack(download)
            track.isOffline = false
            track.isDownloading = false
            track.filePath = null

            view.updateTrack(track)
        }

        /**
         * The remaining callbacks are required by FetchListener but change nothing on screen.
         */
        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {

        }

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {

        }

        override fun onAdded(download: Download) {

        }

        override fun onWaitingNetwork(download: Download) {

        }

        override fun onPaused(download: Download) {

        }

        override fun onResumed(download: Download) {

        }

        override fun onCancelled(download: Download) {

        }

        override fun onRemoved(download: Download) {

        }
    }
}
