/*
 * Describes a special event with its texts, media links, date strings and two colors, and lists
 * which meditations it offers to full and to lite users.
 */
package com.drabeza.meditation.vivo.domain.model

import java.io.Serializable

data class SpecialEvent(
    val id: String,
    val title: String,
    val smallDescription: String,
    val iconUrl: String,
    val fullDescription: String,
    val fullUserAccessMeditationList: List<SpecialEventMeditation>,
    val liteUserAccessMeditationList: List<SpecialEventMeditation>,
    val videoUrl: String,
    val thumbnailUrl: String,
    val startDate: String,
    val endDate: String,
    val primaryColor: Int,
    val secondaryColor: Int
) : Serializable {
    /**
     * Points to one meditation by its objective, collection and meditation ids.
     */
    data class SpecialEventMeditation(
        val objectiveId: String,
        val collectionId: String,
        val meditationId: String
    ) : Serializable
}
