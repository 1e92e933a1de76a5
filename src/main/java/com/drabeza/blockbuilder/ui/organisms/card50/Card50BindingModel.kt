/*
 * Plain values that Card50.setModel copies into the card's views.
 */
package com.drabeza.blockbuilder.ui.organisms.card50

data class Card50BindingModel(
    val title: String,
    val date: String,
    val imageUrl:String,
    val likesCount: String,
    val isBookmarked: Boolean
)
