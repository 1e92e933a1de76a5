/*
 * Callbacks a downloads screen implements so its logic can report loading, errors, progress per
 * meditation, an empty state or the list to show.
 */
package app.downloads

import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo

interface DownloadsView {

    fun showLoading()

    fun hideLoading()

    fun showLoadError(error: Throwable)

    fun showProgress(meditationId: Long)

    fun showDeleteError(error: Throwable)

    fun showDownloadError(error: Throwable)

    fun showEmptyState()

    fun showDownloads(downloads: List<CollectionDownloadInfo>)
}
