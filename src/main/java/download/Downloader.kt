package download

import android.net.Uri
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import com.tonyodev.fetch2core.Extras

/**
 * The interface which defines a downloader.
 */
interface Downloader<T, R> : Closeable {

    /**
     * Downloads a file.
     *
     * @param request The downloading request.
     */
    @Throws(IOException::class)
    fun downloadFile(
        request: Request2,
        callback: DownloadCallback
    ): Response2

    /**
     * Checks if a URL is downloaded.
     *
     * @param request The downloading request.
     */
    fun isDownloaded(request: Request2): Boolean

    fun getRequestId(request: Request2): Int

    /**
     * Before file download has been started it prepares to deal with partial downloads (if any).
     *
     * @param downloadedFile The file's current size.
     */
    fun prepareResume(
        request: Request2,
        downloadedFile: Long
    ): Int?

    fun renameFile(request: Request2, newName: String): Boolean

    /**
     * Returns the orders already in effect for this request; resolveOrder chooses one given the
     * others.
     */
    fun getStatuses(request: Request2): Set<RequestOrder>

    fun resolveOrder(request: Request2, otherOrders: Set<RequestOrder>): RequestOrder

    fun onResponse(response: Response2)

    enum class RequestOrder {
        SEQUENTIAL,
        PARALLEL
    }

    /**
     * stream and etag may be null; callers must check both before use.
     */
    class Response2(
        val code: Int,
        val acceptRanges: Boolean,
        val contentLength: Long,
        val stream: InputStream?,
        val request: Request2,
        val hash: String,
        val responseHeaders: Map<String, List<String>>,
        val completed: Boolean,
        val etag: String?
    )

    /**
     * Only url, headers, file, requestMethod and extras are kept as properties; id, fileUri, tag
     * and createdAt are accepted but not stored.
     */
    class Request2(
        id: Int,
        val url: String,
        val headers: Map<String, String>,
        val file: String,
        fileUri: Uri,
        tag: String?,
        createdAt: Long,
        val requestMethod: String,
        val extras: Extras
    )
}
