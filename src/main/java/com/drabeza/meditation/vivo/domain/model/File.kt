/*
 * Holds an audio file's URL, local path and download state in mutable fields, all defaulting to
 * empty, zero or false.
 */
package com.drabeza.meditation.vivo.domain.model

import java.io.Serializable

data class File(
    var audioUrl: String = "",
    var filePath: String = "",
    var downloadProgress: Int = 0,
    var downloadSize: Int = 0,
    var isDownloaded: Boolean = false,
    var isDownloading: Boolean = false
): Serializable
