// Stand-in for Fetch2's engine (com.tonyodev.fetch2.fetch, not served): FetchHandler downloads
// each request over HTTP with OkHttp into its file, at most the configured number at once, and
// keeps the list of downloads in a JSON file beside the app's files, so it outlives the process.
package com.tonyodev.fetch2.fetch

import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Extras
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FetchModulesBuilder {
    class Modules(
        val fetchConfiguration: FetchConfiguration,
        val handlerWrapper: HandlerWrapper,
        val uiHandler: Handler,
        val fetchHandler: FetchHandler,
        val listenerCoordinator: ListenerCoordinator
    )

    private val modules = mutableMapOf<String, Modules>()

    /** One set of modules a namespace, as all Fetch instances of a namespace share their downloads. */
    @Synchronized
    fun buildModulesFromPrefs(fetchConfiguration: FetchConfiguration): Modules =
        modules.getOrPut("${fetchConfiguration.appContext.filesDir}/${fetchConfiguration.namespace}") {
            val handlerWrapper = HandlerWrapper(fetchConfiguration.concurrentLimit)
            val uiHandler = Handler(Looper.getMainLooper())
            val listenerCoordinator = ListenerCoordinator(uiHandler)
            Modules(fetchConfiguration, handlerWrapper, uiHandler,
                FetchHandler(fetchConfiguration, handlerWrapper, listenerCoordinator), listenerCoordinator)
        }
}

class HandlerWrapper(concurrentLimit: Int) {
    private val executor: ExecutorService = Executors.newFixedThreadPool(concurrentLimit)
    val isClosed: Boolean get() = executor.isShutdown
    fun post(runnable: Runnable) = executor.execute(runnable)
}

class ListenerCoordinator(private val uiHandler: Handler) {
    private val listeners = mutableSetOf<FetchListener>()

    @Synchronized fun addListener(listener: FetchListener) { listeners.add(listener) }

    @Synchronized fun removeListener(listener: FetchListener) { listeners.remove(listener) }

    fun dispatch(event: (FetchListener) -> Unit) {
        val current = synchronized(this) { listeners.toList() }
        uiHandler.post { current.forEach(event) }
    }

    fun notifyState(download: Download, listener: FetchListener) = uiHandler.post {
        val error = download.error
        when {
            error != null -> listener.onError(download, error, null)
            download.isCompleted -> listener.onCompleted(download)
            else -> listener.onQueued(download, false)
        }
    }
}

class FetchHandler(
    private val configuration: FetchConfiguration,
    private val handlerWrapper: HandlerWrapper,
    private val listenerCoordinator: ListenerCoordinator
) {
    /**
     * Downloads persist in this JSON file, whereas Fetch2 keeps them in a SQLite database.
     */
    private val store = File(configuration.appContext.filesDir, "fetch-${configuration.namespace}.json")
    private val downloads = LinkedHashMap<Int, Download>().apply { load().forEach { put(it.id, it) } }
    private val client = OkHttpClient()

    /**
     * An unfinished download restarts at byte zero and requests the whole file again, while Fetch2
     * can resume a partial file with a ranged request.
     */
    init {
        // Downloads that the last process left unfinished start again from the beginning.
        downloads.values.filter { !it.isCompleted && it.error == null }.forEach { download ->
            download.downloaded = 0
            handlerWrapper.post(Runnable { run(download) })
        }
    }

    @Synchronized fun getDownloads(): List<Download> = downloads.values.toList()

    /** A request whose download already exists, finished or not, is not downloaded again. */
    fun enqueue(request: Request) {
        val download = synchronized(this) {
            if (downloads.containsKey(request.id)) return
            Download(request.id, request.url, request.file, request.groupId, request.identifier, request.extras)
                .also { downloads[it.id] = it; save() }
        }
        listenerCoordinator.dispatch { it.onAdded(download) }
        listenerCoordinator.dispatch { it.onQueued(download, false) }
        handlerWrapper.post(Runnable { run(download) })
    }

    /** Forgets the downloads and deletes their files; unknown ids are skipped. */
    fun delete(ids: List<Int>): List<Download> {
        val deleted = synchronized(this) { ids.mapNotNull { downloads.remove(it) }.also { save() } }
        deleted.forEach { download ->
            File(download.file).delete()
            listenerCoordinator.dispatch { it.onDeleted(download) }
        }
        return deleted
    }

    private fun run(download: Download) {
        val started = System.currentTimeMillis()
        try {
            // Requests go through OkHttp here; Fetch2 downloads with HttpURLConnection by default
            // and uses OkHttp only through its separate OkHttp downloader.
            client.newCall(okhttp3.Request.Builder().url(download.url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    fail(download, Error.REQUEST_NOT_SUCCESSFUL, Exception("HTTP ${response.code()} for ${download.url}"))
                    return
                }
                download.total = body.contentLength()
                listenerCoordinator.dispatch { it.onStarted(download, emptyList(), 1) }
                val file = File(download.file).apply { parentFile?.mkdirs() }
                val buffer = ByteArray(8192)
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            download.downloaded += read
                            val elapsed = System.currentTimeMillis() - started
                            val speed = if (elapsed > 0) download.downloaded * 1000 / elapsed else 0
                            download.etaInMilliSeconds =
                                if (speed > 0 && download.total > 0) (download.total - download.downloaded) * 1000 / speed else -1
                            // Progress is posted after every buffer read of up to 8192 bytes,
                            // while Fetch2 reports progress at a set interval, two seconds by
                            // default.
                            listenerCoordinator.dispatch { it.onProgress(download, download.etaInMilliSeconds, speed) }
                        }
                    }
                }
                download.total = download.downloaded
                download.etaInMilliSeconds = 0
                synchronized(this) { save() }
                listenerCoordinator.dispatch { it.onCompleted(download) }
            }
        } catch (e: Exception) {
            fail(download, Error.UNKNOWN, e)
        }
    }

    private fun fail(download: Download, error: Error, throwable: Throwable) {
        configuration.logger.e("Download ${download.id} failed", throwable)
        download.error = error
        synchronized(this) { save() }
        listenerCoordinator.dispatch { it.onError(download, error, throwable) }
    }

    private fun save() {
        val array = JSONArray()
        downloads.values.forEach {
            array.put(JSONObject().put("id", it.id).put("url", it.url).put("file", it.file).put("group", it.group)
                .put("identifier", it.identifier).put("extras", JSONObject(it.extras.map))
                .put("total", it.total).put("downloaded", it.downloaded).put("error", it.error?.name ?: ""))
        }
        store.writeText(array.toString())
    }

    private fun load(): List<Download> {
        if (!store.exists()) return emptyList()
        val array = JSONArray(store.readText())
        return (0 until array.length()).map { array.getJSONObject(it) }.map { json ->
            val extras = json.getJSONObject("extras")
            Download(json.getInt("id"), json.getString("url"), json.getString("file"), json.getInt("group"),
                json.getLong("identifier"), Extras(extras.keys().asSequence().associateWith { extras.getString(it) })
            ).apply {
                total = json.getLong("total")
                downloaded = json.getLong("downloaded")
                error = json.getString("error").takeIf { it.isNotEmpty() }?.let { Error.valueOf(it) }
            }
        }
    }
}
