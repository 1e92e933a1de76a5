/*
 * Places one meditation under a collection and an objective, with a flag for showing it on the
 * home screen.
 */
package com.drabeza.meditation.vivo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties from snake_case keys; a missing display_on_home leaves the flag null
 * rather than false.
 */
data class NewMeditationData(
    @field:SerializedName("meditation_id") val meditationId: String? = null,
    @field:SerializedName("collection_id") val collectionId: String? = null,
    @field:SerializedName("objective_id") val objectiveId: String? = null,
    @field:SerializedName("display_on_home") val displayOnHome: Boolean? = null
)
