/*
 * Per-category meditation counts read from snake_case JSON keys via Gson SerializedName.
 */
package com.drabeza.meditation.vivo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only musics is non-null and lacks a default, so callers must supply it.
 */
data class HomeHighlightsMeditationCountData(
    @SerializedName("short_meditations") val shortMeditations: Int? = null,
    @SerializedName("unguided_meditations") val unguidedMeditations: Int? = null,
    @SerializedName("fundamentals") val fundamentals: Int? = null,
    @SerializedName("meditation_concepts") val meditationConcepts: Int? = null,
    @SerializedName("musics") val musics: Int,
)
