/*
 * Describes one objective whose collections and sos entries are Firestore document references, not
 * loaded objects.
 */
package com.drabeza.meditation.vivo.data.model

import com.google.firebase.firestore.DocumentReference

/**
 * Each referenced document must be read separately, and a null order or lightVersion means the
 * value is absent.
 */
data class ObjectiveData(
    val id: String? = null,
    val name: String? = null,
    val collections: List<DocumentReference>? = null,
    val sos: List<DocumentReference>? = null,
    val order: Int? = null,
    val tags: List<String>? = null,
    val durations: List<String>? = null,
    val lightVersion: Boolean? = null
)
