/*
 * Persistable map of meditation keys to viewed flags. The map is mutable and can be replaced.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable
import java.util.HashMap

data class ViewedMeditations(
    var meditations: HashMap<String, Boolean> = hashMapOf()
) : Serializable, BasePersistenceModel
