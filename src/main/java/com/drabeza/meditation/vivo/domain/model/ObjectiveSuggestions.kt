/*
 * Pairs a suggested objective's id and name with a mutable selection flag.
 */
package com.drabeza.meditation.vivo.domain.model

data class ObjectiveSuggestions(
    var selected: Boolean = false,
    val id: String,
    val name: String
)
