/*
 * Gives the downloader file access on Android, where each file string is handled either as a URI
 * string or as a plain local path. Reads go through
 * FetchDurationForMeditationUseCase.openInputStream with the context's content resolver, both for
 * the quick check in canAccess and for openStream. resolvePath and delete2 use the same split:
 * file-scheme URIs are reduced to their path, content-scheme URIs go through the content resolver,
 * and other schemes are refused. Every request gets the temp directory fixed at construction.
 */
package download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.provider.DocumentsContract
import java.io.File
import java.io.IOException

open class AndroidFileHandler(
    private val context: Context,
    private val defaultTempDir: String
) : FileHandler {

    /**
     * Access is tested by opening the stream and closing it straight away; an empty string is
     * false without trying, and any exception while opening also counts as no access.
     */
    override fun canAccess(file: String): Boolean {
        return when {
            file.isEmpty() -> false
            else -> try {
                FetchDurationForMeditationUseCase.openInputStream(
                    file,
                    context.contentResolver
                ).use { }
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    @Throws(IOException::class)
    override fun resolvePath(file: String, createDirectoryIfDoesNotExist: Boolean): String {
        return when {
            file.isUri() -> {
                val uri = Uri.parse(file)
                when (uri.scheme) {
                    // A file URI takes the same local resolution as a plain path, falling back to
                    // the whole string when the URI has no path, so a file URI for /data/x.tmp
                    // resolves as /data/x.tmp.
                    ContentResolver.SCHEME_FILE -> {
                        val filePath = uri.path
                        FetchDurationForMeditationUseCase.resolveLocalPath(
                            filePath ?: file,
                            createDirectoryIfDoesNotExist
                        )
                    }
                    ContentResolver.SCHEME_CONTENT -> {
                        // A content URI counts as present only when the resolver opens it in
                        // read-write mode; a null descriptor leads to the IOException below, and a
                        // present URI is returned unchanged rather than turned into a path.
                        val exists =
                            context.contentResolver.openFileDescriptor(uri, "rw")?.use { true } ?: false
                        if (exists) {
                            file
                        } else {
                            throw IOException("FNC")
                        }
                    }
                    else -> throw IOException("FNC")
                }
            }
            else -> FetchDurationForMeditationUseCase.resolveLocalPath(file, createDirectoryIfDoesNotExist)
        }
    }

    /**
     * The request is ignored, so every download shares the same temp directory.
     */
    override fun getTempDir(request: Downloader.Request2): String {
        return defaultTempDir
    }

    @Throws(IOException::class)
    override fun openStream(request: Downloader.Request2): FileResource {
        return FetchDurationForMeditationUseCase.openInputStream(request.file, context.contentResolver)
    }

    override fun delete2(file: String): Boolean {
        return when {
            file.isUri() -> {
                val uri = Uri.parse(file)
                when (uri.scheme) {
                    ContentResolver.SCHEME_CONTENT -> {
                        when {
                            // On KitKat and later, document URIs are removed through
                            // DocumentsContract; other content URIs go through the resolver, where
                            // a positive deleted-row count means success.
                            VERSION.SDK_INT >= VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(
                                context,
                                uri
                            ) -> {
                                DocumentsContract.deleteDocument(context.contentResolver, uri)
                            }
                            else -> {
                                val delete = context.contentResolver.delete(uri, null, null)
                                when {
                                    delete > 0 -> true
                                    else -> false
                                }
                            }
                        }
                    }
                    ContentResolver.SCHEME_FILE -> {
                        val path = uri.path
                        // The non-null assertion throws NullPointerException for a file URI that
                        // has no path.
                        val fileDirectory = File(path!!)
                        when {
                            // A writable, existing file is deleted directly; otherwise the
                            // resolver is asked to delete the URI, succeeding only when it reports
                            // at least one row.
                            fileDirectory.canWrite() && fileDirectory.exists() -> {
                                deleteFile(fileDirectory)
                            }
                            else -> {
                                val delete = context.contentResolver.delete(uri, null, null)
                                when {
                                    delete > 0 -> true
                                    else -> false
                                }
                            }
                        }
                    }
                    else -> false
                }
            }
            else -> deleteFile(File(file))
        }
    }
}
