/*
 * Keeps the collections a user has started, alongside separate mutable lists of collection ids and
 * meditation ids, as a serializable persistence model.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel

import java.io.Serializable

data class StartedCollections(
    var collections: MutableList<Collection> = mutableListOf(),
    var collectionIds: MutableList<String> = mutableListOf(),
    var meditationsIds: MutableList<String> = mutableListOf()
): Serializable, BasePersistenceModel
