/*
 * Pairs a meditation with its CollectionDuration in one read-only value.
 */
package com.drabeza.meditation.vivo.domain.model

data class MeditationWithDuration(
    val meditation: Meditation,
    val duration: CollectionDuration
)
