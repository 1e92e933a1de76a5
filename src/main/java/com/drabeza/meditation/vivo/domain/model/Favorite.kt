/*
 * Groups favorite collections under one objective, along with its display name, integer icon and
 * optional style.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

data class Favorite(
    val objectiveName: String,
    val objectiveIcon: Int,
    val favoriteCollections: List<FavoriteCollection>,
    val objectiveStyle: ObjectiveStyle?
)
