// Stand-in for Fetch2's RxJava front end (com.tonyodev.fetch2rx, not served): each call answers
// through a Convertible from the downloads that fetch.FetchHandler keeps, worked off the caller's
// thread and delivered on the main thread, as the library delivers.
package com.tonyodev.fetch2rx

import android.os.Handler
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.FetchLogger
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.fetch.FetchHandler
import com.tonyodev.fetch2.fetch.HandlerWrapper
import com.tonyodev.fetch2.fetch.ListenerCoordinator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class Convertible<T : Any>(val observable: Observable<T>)

class RxFetchImpl(
    val namespace: String,
    private val fetchConfiguration: FetchConfiguration,
    private val handlerWrapper: HandlerWrapper,
    private val uiHandler: Handler,
    private val fetchHandler: FetchHandler,
    private val logger: FetchLogger,
    private val listenerCoordinator: ListenerCoordinator
) {
    val isClosed: Boolean get() = handlerWrapper.isClosed

    /** A download is active until it completes or fails. */
    val hasActiveDownloads: Boolean
        get() = fetchHandler.getDownloads().any { !it.isCompleted && it.error == null }

    fun addListener(listener: FetchListener) = addListener(listener, false, false)

    /** notify: the listener hears at once where each known download stands. autoStart: downloads
     * here never pause, so there is nothing to resume. */
    fun addListener(listener: FetchListener, notify: Boolean, autoStart: Boolean) {
        listenerCoordinator.addListener(listener)
        if (notify) fetchHandler.getDownloads().forEach { listenerCoordinator.notifyState(it, listener) }
    }

    fun removeListener(listener: FetchListener) = listenerCoordinator.removeListener(listener)

    fun enqueue(request: Request): Convertible<Request> =
        answer { fetchHandler.enqueue(request); request }

    fun getDownloads(): Convertible<List<Download>> =
        answer { fetchHandler.getDownloads() }

    fun getDownloadsInGroup(groupId: Int): Convertible<List<Download>> =
        answer { fetchHandler.getDownloads().filter { it.group == groupId } }

    fun getDownload(id: Int): Convertible<Download> =
        answer {
            fetchHandler.getDownloads().firstOrNull { it.id == id } ?: throw NoSuchElementException("No download $id")
        }

    fun delete(id: Int): Convertible<Download> =
        answer {
            fetchHandler.delete(listOf(id)).firstOrNull() ?: throw NoSuchElementException("No download $id")
        }

    fun delete(ids: List<Int>): Convertible<List<Download>> =
        answer { fetchHandler.delete(ids) }

    private fun <T : Any> answer(call: () -> T): Convertible<T> = Convertible(
        Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.from(uiHandler.looper)))
}
