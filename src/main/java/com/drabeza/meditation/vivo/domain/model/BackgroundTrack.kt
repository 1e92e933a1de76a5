/*
 * Holds mutable state for one background sound: selection, offline availability, local file path
 * and download flag.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType

data class BackgroundTrack(
    var isSelected: Boolean,
    var type: MeditationSoundType,
    var isOffline: Boolean,
    var filePath: String?,
    var isDownloading: Boolean = false
)
