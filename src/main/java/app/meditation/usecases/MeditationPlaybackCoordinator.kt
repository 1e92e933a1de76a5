/*
 * Decides what happens when a meditation is chosen: play the local file, start a download, show a
 * streaming warning, or cancel. Each outcome is reported through the DownloadContract its owner
 * supplies. Free meditations, and calls with skipStreamingWarning set, go by whether the file is
 * downloaded and by connection type. Other meditations first wait for the app content state.
 * Downloads are enqueued through the file manager repository, and a DownloadListener turns each
 * download event into a progress update. Subscriptions share one CompositeDisposable, and the
 * listener stays registered until clear() or the next download, so the owner should call clear()
 * when it is done.
 */
package app.meditation.usecases

import android.content.Context
import io.reactivex.internal.functions.Functions
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import network.NetworkStatus
import com.tonyodev.fetch2core.DownloadBlock
import app.repository.FileManagerRepository

class MeditationPlaybackCoordinator(
    private val context: Context,
    private val downloadContract: DownloadContract,
    private val internetConnectionVerifier: NetworkStatus,
    private val preferencesRepository: UserPreferences,
    private val fileManagerRepository: FileManagerRepository,
    private val fetchAppContentStateUseCase: AppContentStateUseCase
) {

    /**
     * Callbacks into the owner; play(), the enqueue subscription and the download listener report
     * every result through these.
     */
    interface DownloadContract {
        fun onError(meditation: Meditation, throwable: Throwable)
        fun showStreamingWarning(meditation: Meditation)
        fun playDownloaded(meditation: Meditation, file: File)
        fun cancel()
        fun updateDownloadProgress(title: String, duration: Duration, lastUpdateTime: Long, isDownloadComplete: Boolean, colorRes: Int, isDownloadInProgress: Boolean, currentDownloadedSize: Int, totalDownloadSize: Int)
    }

    /**
     * Created on first use. clear() empties it without disposing it, so play() still works after
     * clear().
     */
    private val disposables by lazy {
        CompositeDisposable()
    }


    /**
     * Sends every download event to notify(), so each state change redraws the same progress view.
     * objectiveId picks the colour once a download is finished.
     */
    private class DownloadListener(
        private val downloadContract: DownloadContract,
        private val context: Context,
        private val objectiveId: String
    ): FetchListener {
        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            notify(download)
        }

        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            notify(download)
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            notify(download)
        }

        override fun onAdded(download: Download) {
            notify(download)
        }

        override fun onWaitingNetwork(download: Download) {
            notify(download)
        }

        override fun onPaused(download: Download) {
            notify(download)
        }

        override fun onResumed(download: Download) {
            notify(download)
        }

        override fun onCompleted(download: Download) {
            notify(download)
        }

        override fun onCancelled(download: Download) {
            notify(download)
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            notify(download)
        }

        override fun onDeleted(download: Download) {
            notify(download)
        }

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            notify(download)
        }

        override fun onRemoved(download: Download) {
            notify(download)
        }

        /**
         * Builds one progress update from the download's current byte counters and extras.
         */
        private fun notify(download: Download) {
            val title = download.file
            // Reads the "duration" extra, falling back to the text of Duration.NONE when the extra
            // is absent.
            val duration = Duration.fromText(download.extras.getString("duration", Duration.NONE.text))
            val eta = download.etaInMilliSeconds
            // Needs total above zero, so a download of unknown size is never reported complete;
            // for example, 5000 of 5000 bytes is complete and 0 of 0 is not.
            val complete = download.total == download.downloaded && download.total > 0
            // Uses the objective's colour when downloaded equals total, for example 5000 of 5000;
            // the default purple shows while bytes are still arriving.
            val color = when (download.total) {
                download.downloaded ->  ObjectiveStyle.fromId(objectiveId, context).color
                else -> R.color.purple_meditation
            }
            downloadContract.updateDownloadProgress(
                title, duration, eta, complete, color,
                download.downloaded < download.total && download.total > 0,
                download.total.toInt(), download.downloaded.toInt()
            )
        }
    }

    /**
     * The latest download's listener. It reports every download, so a new one replaces it, and
     * clear() removes it.
     */
    private var downloadListener: FetchListener? = null

    /**
     * Drops pending content-state and enqueue subscriptions and unregisters the current listener.
     * The field keeps its value, so the next startDownload removes that listener again before
     * replacing it.
     */
    fun clear() {
        disposables.clear()
        downloadListener?.let { fileManagerRepository.removeListener(it) }
    }

    fun play(meditation: Meditation, file: File, duration: Duration, skipStreamingWarning: Boolean) {
        // Free meditations, or any meditation when skipStreamingWarning is true, take the file or
        // download path without a content-state check.
        if(meditation.isFree || skipStreamingWarning) {
            // A file already on disk plays at once, with no network check.
            if(file.isDownloaded) {
                downloadContract.playDownloaded(meditation, file)
            } else {
                // Only mobile data with the Wi-Fi-only preference set shows the streaming warning.
                // Wi-Fi, permitted mobile data and no connection all enqueue a download.
                when (internetConnectionVerifier.getConnectionType()) {
                    NetworkStatus.ConnectionType.WIFI -> startDownload(meditation, duration)
                    NetworkStatus.ConnectionType.MOBILE_DATA -> when {
                        preferencesRepository.isDownloadsWithWifiOnly() -> downloadContract.showStreamingWarning(meditation)
                        else -> startDownload(meditation, duration)
                    }
                    NetworkStatus.ConnectionType.NO_CONNECTION -> startDownload(meditation, duration)
                }
            }
        } else {
            // The subscription is held in disposables, so clear() can drop it before the content
            // state arrives.
            disposables.add(
                fetchAppContentStateUseCase.getContentState()
                    .setupCommonSchedulers()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { contentState ->
                        when (contentState) {
                            // FULL and LITE play the given file directly, whether or not it is
                            // downloaded.
                            AppContentState.FULL, AppContentState.LITE -> downloadContract.playDownloaded(
                                meditation, file
                            )
                            // FREE, a null state and an error all cancel, so this branch never
                            // plays for a free content state.
                            AppContentState.FREE, null -> downloadContract.cancel()
                        }
                    }, Consumer<Throwable> { downloadContract.cancel() })
            )
        }
    }

    private fun startDownload(meditation: Meditation, duration: Duration) {
        // Removing the old listener before adding the new one keeps at most one registered at any
        // time.
        downloadListener?.let { fileManagerRepository.removeListener(it) }
        downloadListener = DownloadListener(downloadContract, context, meditation.objectiveId)
            .also { fileManagerRepository.addListenerWithFlags(it, true, true) }
        // Success needs no handler because the listener reports progress and completion; only a
        // failure to enqueue goes to onError.
        val download = fileManagerRepository.enqueueMeditation(duration, meditation, meditation.collectionTitle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Functions.emptyConsumer(), Consumer<Throwable> { downloadContract.onError(meditation, it) })
        disposables.add(download)
    }

    companion object {
        /** A failed download's error, as DispatchConsumer dispatches it: handed to the screen. */
        @JvmStatic
        fun handleError(coordinator: MeditationPlaybackCoordinator, meditation: Meditation, throwable: Throwable) =
            coordinator.downloadContract.onError(meditation, throwable)
    }
}
