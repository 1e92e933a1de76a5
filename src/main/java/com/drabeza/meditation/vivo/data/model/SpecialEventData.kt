/*
 * Describes a special event with display colours, start and end dates, video links and two lists
 * of meditations.
 */
package com.drabeza.meditation.vivo.data.model

/**
 * Only eventId may be null; the dates and colours stay raw strings that are never parsed here.
 */
data class SpecialEventData(
    val title: String,
    val summary: String,
    val icon: String,
    val primaryColor: String,
    val backgroundColor: String,
    val fullDescription: String,
    val startDate: String,
    val endDate: String,
    val videoUrl: String,
    val thumbVideoUrl: String,
    val liteMeditations: List<SpecialEventDataMeditation>,
    val defaultMeditations: List<SpecialEventDataMeditation>,
    val eventId: String?,
)
