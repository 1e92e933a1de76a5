/*
 * Pairs an IxdeTiaTime with a flag saying whether it is selected.
 */
package com.drabeza.meditation.vivo.domain.model

data class SelectableIxdeTiaTime(
    val selected: Boolean,
    val time: IxdeTiaTime
)
