/*
 * Holds an optional download URL, null by default.
 */
package com.drabeza.meditation.vivo.data.model

data class MediaData(
    val downloadUrl: String? = null
)
