/*
 * A serializable persisted wrapper around a mutable list of rated meditations, empty by default.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class RatedMeditations(
    val ratedMeditations: MutableList<RatedMeditation> = arrayListOf()
) : Serializable, BasePersistenceModel
