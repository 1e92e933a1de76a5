package com.drabeza.blockbuilder.audioplayer

import java.io.Serializable

/**
 * Each nested spec maps its own field names onto the shared audioImageUrl, audioTitle and url, so
 * consumers can read these without matching on the subtype. Serializable lets a spec travel in a
 * Bundle.
 */
sealed class AudioContentSpec private constructor(
    val audioImageUrl: String,
    val audioTitle: String,
    val url: String
) : Serializable {
    /**
     * Audio content specification for non-encrypted content.
     *
     * @param contentUrl URL for the media content.
     * @param imageUrl URL for the album image to use for content.
     * @param title Title of the content.
     */
    data class NonEncryptedContentSpec(
        val contentUrl: String,
        val imageUrl: String,
        val title: String
    ) : AudioContentSpec(
        url = contentUrl,
        audioImageUrl = imageUrl,
        audioTitle = title
    )

    /**
     * Audio content specification for encrypted content.
     *
     * @param encryptedContentUrl URL for the encrypted media content.
     * @param imageUrl URL for the album image to use for content.
     * @param title Title of the content.
     */
    data class EncryptedContentSpec(
        val encryptedContentUrl: String,
        val imageUrl: String,
        val title: String
    ) : AudioContentSpec(
        url = encryptedContentUrl,
        audioImageUrl = imageUrl,
        audioTitle = title
    )
}
