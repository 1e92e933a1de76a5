package com.drabeza.meditation.vivo.data.model

import com.google.firebase.firestore.g_2

/**
 * Every field defaults to null, so Kotlin also generates a no-argument constructor.
 */
data class CollectionData(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val meditations: List<g_2>? = null,
    val freeMeditations: List<g_2>? = null,
    val tags: List<String>? = null,
    val durations: List<String>? = null
)
