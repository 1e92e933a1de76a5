/*
 * Links a collection id to an objective id, which Gson reads from snake_case JSON keys.
 */
package com.drabeza.meditation.vivo.data.model

import com.google.gson.annotations.SerializedName

data class NewCollectionData(
    @field:SerializedName("collection_id") val collectionId: String? = null,
    @field:SerializedName("objective_id") val objectiveId: String? = null,
)
