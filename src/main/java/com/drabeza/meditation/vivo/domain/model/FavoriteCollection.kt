/*
 * Pairs a title and a mutable list of favorite meditations with the source Collection.
 */
package com.drabeza.meditation.vivo.domain.model

data class FavoriteCollection(
    val collectionTitle: String,
    val favoriteMeditations: MutableList<FavoriteMeditation>,
    val originalCollection: Collection
)
