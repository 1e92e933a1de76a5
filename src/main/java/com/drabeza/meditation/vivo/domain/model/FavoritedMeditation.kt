/*
 * Identifies one favorited meditation by its objective, collection and meditation ids.
 */
package com.drabeza.meditation.vivo.domain.model

data class FavoritedMeditation(
    val objective_id: String,
    val collection_id: String,
    val meditation_id: String
)
