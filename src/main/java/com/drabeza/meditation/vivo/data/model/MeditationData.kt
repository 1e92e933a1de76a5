/*
 * Holds one meditation record; every property is nullable and defaults to null.
 */
package com.drabeza.meditation.vivo.data.model

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class MeditationData(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val videoUrl: String? = null,
    @JvmField val isFree: Boolean? = null,
    val audios: List<MediaData>? = null,
    val videoPreviewUrl: String? = null,
    val tags: List<String>? = null
)
