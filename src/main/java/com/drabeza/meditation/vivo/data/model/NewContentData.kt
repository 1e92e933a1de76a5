/*
 * Bundles new objective ids with lists of collection and meditation links; any list may be null.
 */
package com.drabeza.meditation.vivo.data.model

data class NewContentData(
    val objectives: List<String>? = null,
    val collections: List<NewCollectionData>? = null,
    val meditations: List<NewMeditationData>? = null
)
