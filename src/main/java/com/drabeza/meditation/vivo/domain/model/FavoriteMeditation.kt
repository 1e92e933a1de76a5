/*
 * Keeps a meditation's id and title alongside the source Meditation object.
 */
package com.drabeza.meditation.vivo.domain.model

data class FavoriteMeditation(
    val meditationId: String,
    val meditationTitle: String,
    val originalMeditation: Meditation
)
