/*
 * Holds one popular meditation entry; every field is nullable and defaults to null, so any subset
 * can be built.
 */
package com.drabeza.meditation.vivo.data.model

data class PopularData(
    val id: String? = null,
    val meditationName: String? = null,
    val meditationId: String? = null,
    val isFree: Boolean? = null,
    val collectionName: String? = null,
    val collectionId: String? = null,
    val objectiveId: String? = null,
)
