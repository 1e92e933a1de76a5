package com.drabeza.meditation.vivo.data.model

import serialization.SerializedField

data class NewCollectionData(
    @field:SerializedField("collection_id") val collectionId: String? = null,
    @field:SerializedField("objective_id") val objectiveId: String? = null,
)
