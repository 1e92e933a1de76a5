/*
 * Maps a collection document to a domain Collection for one objective. Each missing text, id list
 * or tag list becomes an empty one.
 */
package app.mapper

import com.drabeza.meditation.vivo.data.model.CollectionData
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDuration

/**
 * Turns a collection document into the domain Collection of one objective, at position [order].
 */
object CollectionDataMapper {

    fun map(data: CollectionData, objectiveTitle: String, objectiveId: String, order: Int): Collection {
        // The two counts are the sizes of these lists, duplicates included. Example: three
        // meditations and one free meditation give count 3 and freeQuantity 1. A null list gives
        // 0.
        val meditationIds = data.meditations.orEmpty().map { it.id }
        val freeMeditationIds = data.freeMeditations.orEmpty().map { it.id }
        // Durations go to CollectionDuration.fromDurationsList as they are, without the orEmpty
        // default the other fields get.
        return Collection(
            id = data.id.orEmpty(),
            objectiveId = objectiveId,
            name = data.name.orEmpty(),
            description = data.description.orEmpty(),
            count = meditationIds.size,
            objectiveTitle = objectiveTitle,
            freeQuantity = freeMeditationIds.size,
            meditationIds = meditationIds,
            freeMeditationIds = freeMeditationIds,
            order = order,
            tags = data.tags.orEmpty(),
            collectionDuration = CollectionDuration.fromDurationsList(data.durations)
        )
    }
}
