/*
 * Immutable data for one Card100: display strings, bookmark state, and a tag with a name, an id
 * and a color.
 */
package com.drabeza.blockbuilder.ui.organisms.card100

data class Card100BindingModel(
    val title: String,
    val date: String,
    val imageUrl: String,
    val tag: TagViewModel,
    val likesCount: String,
    val commentsCount: String,
    val isBookmarked: Boolean
) {

    data class TagViewModel(val name: String, val id: String, val color: String)
}
