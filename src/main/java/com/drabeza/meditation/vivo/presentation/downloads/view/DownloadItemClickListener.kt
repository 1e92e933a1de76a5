/*
 * Handles a tap on a download row. It records two analytics events named after the meditation,
 * then asks the activity's presenter to remove that download. The presenter is looked up on each
 * tap rather than stored.
 */
package com.drabeza.meditation.vivo.presentation.downloads.view

import analytics.adjust.ContentAdjustEvent
import app.analytics.events.DeleteDownloadEvent
import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import app.downloads.DownloadsAdapter

class DownloadItemClickListener constructor(
    private val activity: DownloadsActivity
) : DownloadsAdapter.OnItemClickListener {
    override fun onItemClick(downloadInfo: CollectionDownloadInfo) {
        ContentAdjustEvent(downloadInfo.meditationName, 1).track()
        DeleteDownloadEvent(downloadInfo.meditationName).track()
        DownloadsActivity.getPresenter(activity).removeDownload(downloadInfo)
    }
}
