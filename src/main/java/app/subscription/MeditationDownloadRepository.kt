/*
 * Wraps the Fetch download library to download, find and delete meditation audio or video files
 * and background sound files in the app's private files folder. Each meditation download gets a
 * group id from its collection id plus the duration's time, and an identifier from its meditation
 * id plus the same time, so later lookups must pass the same duration as the enqueue call.
 * Metadata travels as string extras on each request and is read back into CollectionDownloadInfo
 * objects. A non-blank "trackName" extra marks a background sound, which keeps it out of
 * meditation listings and bulk deletion.
 */
package app.subscription

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.NeedsWifiException
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.fetch.FetchModulesBuilder
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2rx.RxFetchImpl
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.math.abs
import logging.LogTagProvider
import app.repository.FileManagerRepository

/**
 * Implements FileManagerRepository on top of one shared Fetch instance. Every public method goes
 * through rxFetch, so all of them see the same download database and listeners.
 */
class MeditationDownloadRepository constructor(
    private val preferences: UserPreferences,
    private val context: Context
) : FileManagerRepository {

    /**
     * Builds the Rx Fetch client from a configuration that lets at most two downloads run at once.
     * The client is created only on first use, so constructing the repository does no Fetch work.
     */
    private val fetchLazy = lazy {
        val configuration = FetchConfiguration.Builder(context)
            .setDownloadConcurrentLimit(2)
            .build()
        // The modules bundle the handlers, the logger and the listener coordinator that
        // RxFetchImpl needs. Namespace and configuration are taken from that same bundle so they
        // stay consistent.
        val modules = FetchModulesBuilder.buildModulesFromPrefs(configuration)
        RxFetchImpl(
                modules.fetchConfiguration.namespace,
                modules.fetchConfiguration,
                modules.handlerWrapper,
                modules.uiHandler,
                modules.fetchHandler,
                modules.fetchConfiguration.logger,
                modules.listenerCoordinator
            )
    }
    /**
     * Delegated property: the first access to rxFetch runs the lazy block, and later accesses
     * reuse the same instance.
     */
    private val rxFetch by fetchLazy

    override fun addListener(listener: FetchListener) {
        rxFetch.addListener(listener)
    }

    /**
     * Forwards both flags to Fetch unchanged. For example, notifyAllDownloadsOnAttach = true asks
     * Fetch to report the existing downloads to the new listener.
     */
    override fun addListenerWithFlags(
        listener: FetchListener,
        lifecycleAttached: Boolean,
        notifyAllDownloadsOnAttach: Boolean
    ) {
        rxFetch.addListener(listener, lifecycleAttached, notifyAllDownloadsOnAttach)
    }

    override fun removeListener(listener: FetchListener) {
        rxFetch.removeListener(listener)
    }

    override fun hasActiveDownloads(): Boolean {
        return rxFetch.hasActiveDownloads
    }

    /**
     * Reports readiness as "not closed", so it is true from creation until the Fetch instance is
     * closed.
     */
    override fun isFetchReady(): Boolean {
        return !rxFetch.isClosed
    }

    /**
     * Returns the local path of a downloaded background sound, or null when the type is embedded,
     * has no URL resource, or its file is missing or empty.
     */
    override fun getLocalBackgroundPath(type: MeditationSoundType): String? {
        val requestFilePath = if (type.isEmbedded || type.fileUrl == null) {
            null
        } else {
            val fileUrl = Uri.parse(context.getString(type.fileUrl)).lastPathSegment
            "${context.filesDir}/backgrounds/$fileUrl"
        } ?: run {
            // Leaves the function at once with null when no path could be built, so File is never
            // created from a null path.
            return null
        }

        val file = File(requestFilePath)
        // A zero-length file counts as not downloaded, so a file that was created but never
        // written is not handed to a player.
        return if (file.exists() && file.length() > 0) {
            requestFilePath
        } else null
    }

    /**
     * Throws synchronously, before any Single exists, for embedded types or types without a URL.
     * Otherwise it saves the file under filesDir/backgrounds, named after the URL's last path
     * segment, which is the same path getLocalBackgroundPath checks.
     */
    override fun downloadBackgroundSound(type: MeditationSoundType): Single<Request> {
        if (type.isEmbedded || type.fileUrl == null) {
            throw Exception("This sound type cannot be downloaded")
        }
        val url = context.getString(type.fileUrl)
        val fileUrl = Uri.parse(url).lastPathSegment
        val backgroundsFolderPath = "${context.filesDir}/backgrounds"
        val backgroundsFolder = File(backgroundsFolderPath)
        if (!backgroundsFolder.exists()) {
            // mkdirs creates the backgrounds folder and any missing parents. It runs before
            // enqueueing so Fetch can write into the folder.
            backgroundsFolder.mkdirs()
        }
        val requestFilePath = "${context.filesDir}/backgrounds/$fileUrl"
        val request = Request(url, requestFilePath).apply {
            // The identifier comes from the sound type's hashCode rather than from
            // identifierHashCode, so background sounds never match the meditation identifier
            // lookups in getFile2.
            identifier = type.hashCode().toLong()
            enqueueAction = EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING
            val extrasMap = LinkedHashMap<String, String>()
            // This extra is what getDownloadInfos and deleteAllDownloads test to tell background
            // sounds apart from meditations.
            extrasMap["trackName"] = type.name
            extras = Extras(extrasMap)
        }

        // first(request) emits Fetch's first result, or the original request as a default if the
        // stream completes without emitting.
        return rxFetch.enqueue(request)
            .observable
            .first(request)
    }

    /**
     * Emits the downloads whose group id matches this collection at this duration's time, then
     * completes.
     */
    override fun getDownloadsInCollection(
        duration: Duration,
        collection: Collection
    ): Observable<List<Download>> {
        val groupId = collectionHashCode(duration.time, collection.id)

        // The emitter completes in both the success and the error callbacks. Observable.create
        // ignores any terminal call after the first, so the extra onComplete calls have no effect.
        return Observable.create { emitter ->
            rxFetch.getDownloadsInGroup(groupId)
                .observable
                .doOnComplete {
                    emitter.onComplete()
                }
                .subscribe(Consumer<List<Download>> { downloads ->
                    emitter.onNext(downloads)
                    emitter.onComplete()
                }, Consumer<Throwable> { t ->
                    emitter.onError(t)
                    emitter.onComplete()
                })
        }
    }

    /**
     * Looks up the collection's downloads first, then deletes all of their ids in one Fetch call.
     * An empty group gives an empty id list.
     */
    override fun deleteDownloads(duration: Duration, collection: Collection): Observable<List<Download>> =
        getDownloadsInCollection(duration, collection).flatMap { downloads ->
            rxFetch.delete(downloads.map { it.id }).observable
        }

    /**
     * singleOrError fails if the delete stream emits nothing or more than one item.
     */
    override fun deleteDownload(duration: Duration, meditation: Meditation): Single<Download> =
        getMeditationFile(duration, meditation).flatMap { rxFetch.delete(it.id).observable.singleOrError() }

    override fun getAllDownloads(): Observable<List<Download>> {
        return Observable.create { emitter -> getAllDownloadsAndReport(this, emitter) }
    }

    /**
     * The emitted request is the one Fetch enqueued. With the Wi-Fi-only preference on, the method
     * fails early with NeedsWifiException before anything is built or enqueued.
     */
    override fun enqueueMeditation(
        duration: Duration,
        meditation: Meditation,
        objectiveTitle: String
    ): Observable<Request> {
        if (preferences.isDownloadsWithWifiOnly()) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            val userOnNetworkWithInternet: Boolean =
                networkInfo?.isConnectedOrConnecting ?: false
            // A missing network gives a null type, which compares unequal to TYPE_WIFI and so
            // fails the check.
            val userOnWifi: Boolean = networkInfo?.type == ConnectivityManager.TYPE_WIFI

            // Only a connected Wi-Fi network is accepted
            if (!userOnNetworkWithInternet || !userOnWifi) {
                return Observable.create { emitter ->
                    emitter.onError(NeedsWifiException())
                    emitter.onComplete()
                }
            }
        }
        // The URL choice is the same for uri and url: with no audios the video URL is used.
        // Otherwise the audio at the duration's position is used when that index exists, else the
        // first audio. For example, three audios and position 5 choose audios[0].
        return Observable.create<Request> { emitter ->
            val uri = if (meditation.audios.isEmpty()) {
                Uri.parse(meditation.videoUrl)
            } else {
                if (meditation.audios.size > duration.position) {
                    Uri.parse(meditation.audios[duration.position])
                } else {
                    Uri.parse(meditation.audios[0])
                }
            }
            val url = if (meditation.audios.isEmpty()) {
                meditation.videoUrl
            } else {
                if (meditation.audios.size > duration.position) {
                    meditation.audios[duration.position]
                } else {
                    meditation.audios[0]
                }
            }
            val lastPathSegment = uri.lastPathSegment
            // Meditation files sit directly in filesDir, not in the backgrounds folder, so two
            // URLs ending in the same segment map to the same file.
            val fileUrl = "${context.filesDir}/$lastPathSegment"
            Log.e(
                LogTagProvider.tagFor(this@MeditationDownloadRepository),
                "ORIGINAL URL: ${url} | REPLACED URL: ${url}"
            )
            val request = Request(url, fileUrl)
            // getFile2 rebuilds this identifier from the meditation id and the same duration time
            // to find the download again.
            val downloadId = identifierHashCode(duration.time, meditation.id)
            request.identifier = downloadId
            request.enqueueAction = EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING
            // Grouping by collection and duration is what getDownloadsInCollection,
            // getDownloadsInGroup and deleteDownloads query.
            request.groupId = collectionHashCode(duration.time, meditation.collectionId)
            // These keys must match the ones getDownloadInfos reads back. Any key that is missing
            // there reads as an empty string.
            val extrasMap = LinkedHashMap<String, String>()
            extrasMap["meditationUUID"] = meditation.id
            extrasMap["meditationName"] = meditation.name
            extrasMap["meditationIsSOS"] = meditation.isSOS.toString()
            extrasMap["isFree"] = meditation.isFree.toString()
            extrasMap["collectionId"] = meditation.collectionId
            extrasMap["collectionName"] = meditation.collectionTitle
            extrasMap["objectiveName"] = objectiveTitle
            extrasMap["duration"] = duration.text
            extrasMap["downloadId"] = "$downloadId"
            request.extras = Extras(extrasMap)
            rxFetch.enqueue(request)
                .observable
                .subscribe({
                    emitter.onNext(it)
                    emitter.onComplete()
                }, { t ->
                    emitter.onError(t)
                    emitter.onComplete()
                })
        }
    }

    /**
     * Runs in two steps. It finds the download in its group through getFile2, then asks Fetch for
     * that id again and emits the returned Download. Any failure in either step becomes the
     * Single's error.
     */
    override fun getMeditationFile(duration: Duration, meditation: Meditation): Single<Download> {
        return Single.create { emitter ->
            getFile2(duration, meditation.collectionId, meditation.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The Single emits Fetch's current Download for this id.
                    rxFetch.getDownload(it.id)
                        .observable
                        .subscribe({
                            emitter.onSuccess(it)
                        }, {
                            emitter.onError(it)
                        })
                }, {
                    emitter.onError(it)
                })

        }
    }

    override fun getFileForDownloadInfo(downloadInfo: CollectionDownloadInfo): Single<Download> {
        // Same two steps as getMeditationFile, but the ids come from a stored
        // CollectionDownloadInfo. The Duration is rebuilt from its meditationTime text, so that
        // text must give the same time used when enqueueing.
        return Single.create { emitter ->
            getFile2(
                Duration.fromText(downloadInfo.meditationTime),
                downloadInfo.collectionId,
                downloadInfo.meditationId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    rxFetch.getDownload(it.id)
                        .observable
                        .subscribe({
                            emitter.onSuccess(it)
                        }, {
                            emitter.onError(it)
                        })
                }, {
                    emitter.onError(it)
                })

        }
    }

    /**
     * Turns every Fetch download that has no track name into a CollectionDownloadInfo built from
     * its extras. If nothing matches, it emits an empty list.
     */
    override fun getDownloadInfos(): Observable<List<CollectionDownloadInfo>> {
        return Observable.create { emitter ->
            rxFetch.getDownloads()
                .observable
                .doOnComplete { emitter.onComplete() }
                .subscribe(Consumer<List<Download>> { response ->
                    val newList = mutableListOf<CollectionDownloadInfo>()
                    // map serves only to loop here. Its result list is discarded, and newList
                    // gathers the output.
                    response.map {
                        // Background sound downloads carry a track name and are skipped
                        if (it.extras.getString("trackName", "").isBlank()) {
                            newList.add(
                                CollectionDownloadInfo(
                                    it.extras.getString("collectionName", ""),
                                    it.extras.getString("collectionId", ""),
                                    it.total,
                                    it.extras.getString("objectiveName", ""),
                                    it.extras.getString("duration", ""),
                                    it.extras.getString("meditationUUID", ""),
                                    it.extras.getString("meditationName", ""),
                                    it.extras.getString("downloadId", "")
                                )
                            )
                        }
                    }
                    emitter.onNext(newList)
                    emitter.onComplete()
                }, Consumer<Throwable> { t ->
                    emitter.onError(t)
                    emitter.onComplete()
                })
        }
    }

    /**
     * Deletes the download that getFileForDownloadInfo resolves. It fails if that lookup or the
     * single-item delete fails.
     */
    override fun deleteDownload(downloadInfo: CollectionDownloadInfo): Single<Download> =
        getFileForDownloadInfo(downloadInfo).flatMap { rxFetch.delete(it.id).observable.singleOrError() }

    /**
     * Deletes every download except background sounds, by filtering out the ones with a non-blank
     * trackName before passing the ids to Fetch.
     */
    override fun deleteAllDownloads(): Observable<List<Download>> =
        rxFetch.getDownloads().observable.flatMap { downloads ->
            rxFetch.delete(downloads.filter { it.extras.getString("trackName", "").isBlank() }.map { it.id }).observable
        }

    /**
     * Emits the download whose identifier equals identifierHashCode(duration.time, identifier)
     * within the group of collectionId at that time. If none matches, it fails with a "not found"
     * Throwable.
     */
    override fun getFile2(
        duration: Duration,
        collectionId: String,
        identifier: String
    ): Observable<Download> {
        return Observable.create { emitter ->
            getDownloadsInGroup(duration, collectionId)
                .subscribe(Consumer<List<Download>> { result ->
                    // The last matching download in the group wins
                    val wantedDownload = result.lastOrNull { it.identifier == identifierHashCode(duration.time, identifier) }
                    // Only one item is emitted, and only when a match exists. An empty group or a
                    // group without a match goes to onError.
                    if (wantedDownload != null) {
                        emitter.onNext(wantedDownload)
                    } else {
                        emitter.onError(Throwable("File: " + identifier + "not found"))
                    }
                    emitter.onComplete()
                }, Consumer<Throwable> { t ->
                    emitter.onError(t)
                    emitter.onComplete()
                })
        }
    }

    /**
     * Turns the collection id and duration into the same group id used at enqueue time, then emits
     * Fetch's list for that group once.
     */
    override fun getDownloadsInGroup(
        duration: Duration,
        collectionId: String
    ): Observable<List<Download>> {
        val groupId = collectionHashCode(duration.time, collectionId)
        return Observable.create { emitter ->
            rxFetch.getDownloadsInGroup(groupId)
                .observable
                .doOnComplete { emitter.onComplete() }
                .subscribe(Consumer<List<Download>> { result ->
                    emitter.onNext(result)
                    emitter.onComplete()
                }, Consumer<Throwable> { t ->
                    emitter.onError(t)
                    emitter.onComplete()
                })
        }
    }

    companion object {
        /** Emits every download that Fetch holds, as one list. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> getAllDownloadsAndReport(repository: MeditationDownloadRepository, emitter: ObservableEmitter<T>) {
            // T must be a list of Download for the unchecked cast to hold, as it is in
            // getAllDownloads.
            repository.rxFetch.getDownloads()
                .observable
                .doOnComplete { emitter.onComplete() }
                .subscribe(Consumer<List<Download>> { downloads ->
                    emitter.onNext(downloads as T)
                    emitter.onComplete()
                }, Consumer<Throwable> { t ->
                    emitter.onError(t)
                    emitter.onComplete()
                })
        }
    }

    // Group id built from the collection UUID and the duration; falls back to the string hash for non-UUID ids
    private fun collectionHashCode(time: Int, collectionId: String): Int {
        // For a UUID id the two 64-bit halves and the time are added as Long values, and toInt
        // keeps the low 32 bits. For example, halves 1 and 2 with time 10 give 13. An id that does
        // not parse as a UUID throws into the fallback.
        return try {
            (UUID.fromString(collectionId).leastSignificantBits +
                UUID.fromString(collectionId).mostSignificantBits +
                time).toInt()
        } catch (e: Exception) {
            // Fallback for non-UUID ids. For example, "abc" hashes to 96354, and with time 10 this
            // gives 96364.
            abs((collectionId.hashCode() + time))
        }
    }

    // Download identifier built from the meditation UUID and the duration; falls back to the string hash for non-UUID ids
    private fun identifierHashCode(time: Int, id: String): Long {
        // Same sum as collectionHashCode but kept as a Long, so nothing is truncated. Halves 1 and
        // 2 with time 10 give 13.
        return try {
            (UUID.fromString(id).leastSignificantBits +
                UUID.fromString(id).mostSignificantBits +
                time)
        } catch (e: Exception) {
            // For a non-UUID id the hash is widened to Long before the time is added, so the
            // addition is done in 64 bits.
            abs(id.hashCode().toLong() + time)
        }
    }
}
