/*
 * Holds an objective with its collections and a separate sos list, and derives from them a non-sos
 * collection count, visibility per app content state, and a style section.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import java.io.Serializable

data class Objective(
    val id: String,
    val name: String,
    var following: Boolean = false,
    var collections: List<Collection> = emptyList(),
    var sos: List<Collection> = emptyList(),
    var order: Int = Int.MAX_VALUE,
    val tags: List<String> = emptyList(),
    val lightVersion: Boolean,
    var isBadgeVisibleOnExplore: Boolean = false,
    var isNewFlagVisibleOnExplore: Boolean = false
) : Serializable, BasePersistenceModel {

    val collectionsSizeWithoutSos: Int
        get() = calculateCollectionsSizeWithoutSos()

    /**
     * Counts the collections whose id appears in no sos entry and recomputes the count on every
     * read. For example, three collections, one of which shares an id with an sos entry, give 2.
     */
    private fun calculateCollectionsSizeWithoutSos(): Int {
        var size = 0

        collections.forEach {
            size += if (isNotSosCollection(it.id)) {
                1
            } else {
                0
            }
        }

        return size
    }

    /**
     * True when no sos entry has this id, so an empty sos list lets every id pass.
     */
    fun isNotSosCollection(collectionId: String): Boolean {
        return sos.find { it.id == collectionId } == null
    }

    /**
     * In the LITE state only objectives with lightVersion set show, and every other state shows
     * all objectives.
     */
    fun shouldBeDisplayedForAppContentState(appContentState: AppContentState): Boolean {
        return when (appContentState) {
            AppContentState.LITE -> {
                return lightVersion
            }
            else -> true
        }
    }

    /**
     * Resolves each ObjectiveStyle string resource through the context and returns the first
     * match's atmaHomeSection, or null when no resolved string equals id.
     */
    val section: ObjectiveStyle.Section?
        get() = ObjectiveStyle.values().firstOrNull {
            provideContext().getString(it.id) == id
        }?.atmaHomeSection
}
