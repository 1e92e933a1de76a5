/*
 * Pairs a drawable resource id with a mutable selection flag.
 */
package com.drabeza.meditation.vivo.domain.model

data class Avatar  (
    val icon:Int,
    var isSelected: Boolean = false)
