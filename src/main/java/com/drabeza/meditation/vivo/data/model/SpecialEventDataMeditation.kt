/*
 * Points to one meditation through required objective, collection and meditation ids.
 */
package com.drabeza.meditation.vivo.data.model

data class SpecialEventDataMeditation(
    val objectiveId: String,
    val collectionId: String,
    val meditationId: String,
)
