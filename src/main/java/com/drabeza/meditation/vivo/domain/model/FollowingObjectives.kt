/*
 * Persists followed objectives both as Objective objects and as a separate id list, and nothing
 * here keeps the two matched.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class FollowingObjectives(
    var objectives: MutableList<Objective> = mutableListOf(),
    var objectiveIds: MutableList<String> = mutableListOf()
) : BasePersistenceModel, Serializable
