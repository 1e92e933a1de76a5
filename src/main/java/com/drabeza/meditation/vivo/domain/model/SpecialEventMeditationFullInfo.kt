/*
 * Bundles a meditation with its collection and whether it is locked.
 */
package com.drabeza.meditation.vivo.domain.model

data class SpecialEventMeditationFullInfo(
    val collection: Collection,
    val meditation: Meditation,
    val isLocked: Boolean
)
