/*
 * Serializable model of a meditation collection holding its meditation ids, free ids, completed
 * ids and display flags, with a style derived from the objective id.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

import java.io.Serializable

/**
 * Each instance gets its own default meditationsDone list, but copy() shares that mutable list
 * between copies.
 */
data class Collection(
    val id: String,
    var objectiveId: String,
    val name: String,
    val description: String,
    val count: Int,
    var isDownloaded: Boolean = false,
    var downloadCount: Int = 0,
    var objectiveTitle: String,
    val freeQuantity: Int,
    var meditationsDone: MutableList<String> = emptyList<String>().toMutableList(),
    val meditationIds: List<String> = emptyList(),
    val freeMeditationIds: List<String> = emptyList(),
    var order: Int,
    val tags:  List<String> =  emptyList(),
    val collectionDuration: CollectionDuration?,
    var isBadgeVisibleOnObjectiveDetails: Boolean = false,
    var isNewContentFlagVisible: Boolean = false
) : Serializable {
    /**
     * This is recomputed on every read from the current objectiveId and has no backing field, so
     * it is not serialized.
     */
    val style: ObjectiveStyle
        get() {
            return ObjectiveStyle.fromIdWithoutContext(objectiveId)
        }

}
