package app.repository

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The meditations' and background sounds' downloads: enqueued, listed and found on disk.
 */
interface FileManagerRepository {

    fun addListener(listener: FetchListener)

    fun addListenerWithFlags(listener: FetchListener, lifecycleAttached: Boolean, notifyAllDownloadsOnAttach: Boolean)

    fun removeListener(listener: FetchListener)

    /** Whether any download is still queued or running. */
    fun hasActiveDownloads(): Boolean

    fun isFetchReady(): Boolean

    /** Null for embedded sounds and while the sound is not downloaded. */
    fun getLocalBackgroundPath(type: MeditationSoundType): String?

    fun downloadBackgroundSound(type: MeditationSoundType): Single<Request>

    fun getDownloadsInCollection(duration: Duration, collection: Collection): Observable<List<Download>>

    fun getAllDownloads(): Observable<List<Download>>

    fun enqueueMeditation(duration: Duration, meditation: Meditation, objectiveTitle: String): Observable<Request>

    fun getMeditationFile(duration: Duration, meditation: Meditation): Single<Download>

    /** Deletes the meditation's download at that duration and its file. */
    fun deleteDownload(duration: Duration, meditation: Meditation): Single<Download>

    /** Deletes the collection's downloads at that duration and their files. */
    fun deleteDownloads(duration: Duration, collection: Collection): Observable<List<Download>>

    fun getDownloads(duration: Duration, collectionId: String): Observable<List<Download>> =
        getDownloadsInGroup(duration, collectionId)

    fun getFileForDownloadInfo(downloadInfo: CollectionDownloadInfo): Single<Download>

    /** The meditations downloaded, background sounds left out. */
    fun getDownloadInfos(): Observable<List<CollectionDownloadInfo>>

    /** Deletes one downloaded meditation and its file. */
    fun deleteDownload(downloadInfo: CollectionDownloadInfo): Single<Download>

    /** Deletes every downloaded meditation and its file; background sounds stay. */
    fun deleteAllDownloads(): Observable<List<Download>>

    fun getFile2(duration: Duration, collectionId: String, identifier: String): Observable<Download>

    fun getDownloadsInGroup(duration: Duration, collectionId: String): Observable<List<Download>>
}
