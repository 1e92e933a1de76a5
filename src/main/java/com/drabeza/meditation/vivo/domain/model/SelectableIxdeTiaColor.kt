/*
 * Pairs an IxdeTiaColor with whether it is currently selected.
 */
package com.drabeza.meditation.vivo.domain.model

data class SelectableIxdeTiaColor(
    val selected: Boolean,
    val color: IxdeTiaColor
)
