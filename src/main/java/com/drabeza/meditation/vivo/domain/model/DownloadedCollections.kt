/*
 * Wraps a mutable list of Collection objects as a persistable, Serializable model that is empty by
 * default.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class DownloadedCollections (
    var collections: MutableList<Collection> = mutableListOf()
) : BasePersistenceModel, Serializable
