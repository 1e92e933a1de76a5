/*
 * Holds one meditation's data as a Serializable data class; the collection fields, files and flags
 * are var and may change after construction.
 */
package com.drabeza.meditation.vivo.domain.model

import java.io.Serializable

data class Meditation(

    val id: String,
    var collectionId : String,
    val name: String,
    var collectionTitle : String,
    val isFree: Boolean,
    val audios: List<String>,
    var files: List<File>,
    var isSOS: Boolean = false,
    var isViewed: Boolean = false,
    val videoUrl : String,
    val order : Int,
    val videoPreviewUrl : String,
    var objectiveId : String,
    val tags: List<String> = emptyList(),
    var openedFromWeeklyMeditation : Boolean = false,
    var displayOnHomeIfNewMeditation: Boolean = false,
    var isNewBadgeVisible : Boolean = false

) : Serializable {
    /**
     * Evaluates to 7200 seconds; the L suffix keeps the product a Long.
     */
    companion object {
        /** 2 hours */
        const val MAX_MEDITATION_DURATION_IN_SECONDS = 60L * 60 * 2
    }
}
