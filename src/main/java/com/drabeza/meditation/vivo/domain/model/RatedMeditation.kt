/*
 * Records a meditation id together with the Long date of its rating.
 */
package com.drabeza.meditation.vivo.domain.model

data class RatedMeditation(
    val date: Long,
    val meditationId: String
)
