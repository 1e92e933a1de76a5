/*
 * Plain values that CardListItem.setModel copies into the row's views.
 */
package com.drabeza.blockbuilder.ui.organisms.cardlist

class CardListItemBindingModel(
    val title: String,
    val date: String,
    val imageUrl:String,
    val likesCount: String,
    val isBookmarked: Boolean
)
