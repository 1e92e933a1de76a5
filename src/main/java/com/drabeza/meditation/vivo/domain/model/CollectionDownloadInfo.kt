/*
 * Groups a collection's and meditation's names and ids for a download; only totalSizeInBytes is
 * mutable.
 */
package com.drabeza.meditation.vivo.domain.model

data class CollectionDownloadInfo(
    val collectionName: String,
    val collectionId: String,
    var totalSizeInBytes: Long,
    val objectiveName: String,
    val meditationTime: String,
    val meditationId: String,
    val meditationName: String,
    val downloadId: String
)
