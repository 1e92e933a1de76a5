/*
 * Describes a collection whose meditations and free meditations are Firestore document references.
 */
package com.drabeza.meditation.vivo.data.model

import com.google.firebase.firestore.DocumentReference

/**
 * All defaults are null, so Kotlin emits a no-argument constructor.
 */
data class CollectionData(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val meditations: List<DocumentReference>? = null,
    val freeMeditations: List<DocumentReference>? = null,
    val tags: List<String>? = null,
    val durations: List<String>? = null
)
