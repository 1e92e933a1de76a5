/*
 * Stores the favorites as one serializable persistence model, whose mutable list starts empty by
 * default.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class FavoritedMeditations(val favorites: MutableList<FavoritedMeditation> = mutableListOf()) : BasePersistenceModel, Serializable
