package com.drabeza.meditation.vivo.data.model

import com.google.firebase.firestore.g_2

/**
 * All defaults allow a no-argument constructor; a missing order stays null, not zero.
 */
data class ObjectiveData(
    val id: String? = null,
    val name: String? = null,
    val collections: List<g_2>? = null,
    val sos: List<g_2>? = null,
    val order: Int? = null,
    val tags: List<String>? = null,
    val durations: List<String>? = null,
    val lightVersion: Boolean? = null
)
