/*
 * Serializable specs for a plain or encrypted URL, a YouTube video, or a QualitiesSpec grouping
 * several specs. isDefault is a var so that VideoQualitiesDialog can move the default mark;
 * YouTube and group specs always keep the base defaults.
 */
package com.drabeza.blockbuilder.videoplayer

import java.io.Serializable

sealed class VideoContentSpec(
    var isDefault: Boolean = true,
    val quality: String = ""
): Serializable {

    class NonEncryptedContentSpec(
        val videoUrl: String,
        isDefault: Boolean = true,
        quality: String = ""
    ) : VideoContentSpec(isDefault = isDefault, quality = quality)

    class EncryptedContentSpec(
        val encryptedVideoUrl: String,
        isDefault: Boolean = true,
        quality: String = ""
    ) : VideoContentSpec(isDefault = isDefault, quality = quality)

    class YouTubeContentSpec(
        val apiKey: String,
        val videoId: String
    ) : VideoContentSpec()

    class QualitiesSpec(
        val specs: List<VideoContentSpec>
    ) : VideoContentSpec()
}
