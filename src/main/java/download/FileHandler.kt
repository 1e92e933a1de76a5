package download

import android.content.ContentResolver
import android.net.Uri
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Where a download's file lives: AndroidFileHandler resolves plain paths, file: and content: URIs.
 */
interface FileHandler {

    fun canAccess(file: String): Boolean

    @Throws(IOException::class)
    fun resolvePath(file: String, createDirectoryIfDoesNotExist: Boolean): String

    fun getTempDir(request: Downloader.Request2): String

    @Throws(IOException::class)
    fun openStream(request: Downloader.Request2): FileResource

    fun delete2(file: String): Boolean
}

/** An opened file's stream; closing it closes the stream. */
class FileResource(val stream: InputStream) : Closeable {
    override fun close() = stream.close()
}

/** Told of a download's progress by the Downloader that runs it. */
interface DownloadCallback

/** The file helpers that AndroidFileHandler calls. */
object FetchDurationForMeditationUseCase {

    /** Opens a plain path or a file:/content: URI for reading; throws when it can't be opened. */
    @Throws(IOException::class)
    fun openInputStream(file: String, contentResolver: ContentResolver): FileResource {
        val stream = if (file.isUri()) {
            contentResolver.openInputStream(Uri.parse(file)) ?: throw IOException("FNC")
        } else {
            FileInputStream(File(file))
        }
        return FileResource(stream)
    }

    /** The path, with its file created (and its folder, when asked) if it does not exist yet. */
    @Throws(IOException::class)
    fun resolveLocalPath(path: String, createDirectoryIfDoesNotExist: Boolean): String {
        val file = File(path)
        if (!file.exists()) {
            if (createDirectoryIfDoesNotExist) file.parentFile?.mkdirs()
            if (!file.createNewFile()) throw IOException("FNC")
        }
        return file.absolutePath
    }
}

/** A string with a scheme, such as file:/ or content:/, rather than a plain path. */
fun String.isUri(): Boolean = Uri.parse(this).scheme != null

fun deleteFile(file: File): Boolean = file.exists() && file.canWrite() && file.delete()
