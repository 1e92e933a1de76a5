// Stand-in for the Fetch2 download library (com.tonyodev.fetch2, not served): the request, the
// download and the listener that the app's download repository and its listeners use. The work is
// done by fetch/FetchHandler.kt.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Extras

enum class EnqueueAction { DO_NOT_ENQUEUE_IF_EXISTING }

enum class Error { REQUEST_NOT_SUCCESSFUL, UNKNOWN }

/** A file to download from url into file; its id comes from both, as downloads are keyed by it. */
class Request(val url: String, val file: String) {
    val id: Int = 31 * url.hashCode() + file.hashCode()
    var identifier: Long = 0
    var groupId: Int = 0
    var enqueueAction: EnqueueAction = EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING
    var extras: Extras = Extras(emptyMap())
}

/** A download's state: total is -1 until the server tells the size. */
class Download(
    val id: Int,
    val url: String,
    val file: String,
    val group: Int,
    val identifier: Long,
    val extras: Extras
) {
    @Volatile var total: Long = -1
    @Volatile var downloaded: Long = 0
    @Volatile var etaInMilliSeconds: Long = -1
    @Volatile var error: Error? = null
    val isCompleted: Boolean get() = total > 0 && downloaded == total
    /** Percent downloaded, -1 while the size is unknown. */
    val progress: Int get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
    fun onDeleted(download: Download)
}

class FetchConfiguration private constructor(
    val appContext: android.content.Context,
    val namespace: String,
    val concurrentLimit: Int,
    val logger: FetchLogger
) {
    class Builder(context: android.content.Context) {
        private val appContext = context.applicationContext ?: context
        private var concurrentLimit = 1

        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit }

        fun build() = FetchConfiguration(appContext, "LibGlobalFetchLib", concurrentLimit, FetchLogger("fetch2"))
    }
}

class FetchLogger(private val tag: String) {
    fun d(message: String) { android.util.Log.d(tag, message) }
    fun e(message: String, throwable: Throwable?) { android.util.Log.e(tag, message, throwable) }
}
