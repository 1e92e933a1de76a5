package com.drabeza.meditation.vivo.data.model

import json.JsonKey

/**
 * musics alone is non-null with no default; the others default to null.
 */
data class HomeHighlightsMeditationCountData(
    @JsonKey("short_meditations") val shortMeditations: Int? = null,
    @JsonKey("unguided_meditations") val unguidedMeditations: Int? = null,
    @JsonKey("fundamentals") val fundamentals: Int? = null,
    @JsonKey("meditation_concepts") val meditationConcepts: Int? = null,
    @JsonKey("musics") val musics: Int,
)
