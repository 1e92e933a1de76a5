package com.drabeza.meditation.vivo.data.model

import serialization.SerializedField

/**
 * displayOnHome is nullable, so a missing flag reads as null rather than false.
 */
data class NewMeditationData(
    @field:SerializedField("meditation_id") val meditationId: String? = null,
    @field:SerializedField("collection_id") val collectionId: String? = null,
    @field:SerializedField("objective_id") val objectiveId: String? = null,
    @field:SerializedField("display_on_home") val displayOnHome: Boolean? = null
)
