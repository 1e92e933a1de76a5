/*
 * Supplies a fixed set of selectable tags, each with an internal name and a separate label for
 * display.
 */
package com.drabeza.meditation.vivo.data.model

class TagData {
    companion object {
        /**
         * Builds new objects on every call, so setting selected on one result does not affect the
         * lists that later calls return.
         */
        fun list(): List<TagDataObject> = listOf(
            TagDataObject(name = "Iniciante", selected = false, displayName = "Começar a meditar"),
            TagDataObject(name = "Ansiedade", selected = false, displayName = "Controlar a ansiedade"),
            TagDataObject(name = "Stress", selected = false, displayName = "Reduzir o stress"),
            TagDataObject(name = "Sono", selected = false, displayName = "Dormir"),
            TagDataObject(name = "Foco", selected = false, displayName = "Foco"),
            TagDataObject(name = "Autoestima", selected = false, displayName = "Autoestima"),
            TagDataObject(name = "Mindfulness", selected = false, displayName = "Mindfulness"),
            TagDataObject(name = "Perdão", selected = false, displayName = "Perdoar"),
            TagDataObject(name = "Paz", selected = false, displayName = "Paz"),
            TagDataObject(name = "Kids", selected = false, displayName = "Meditar com uma criança")
        )
    }

    /**
     * selected is the only mutable field; displayName falls back to name when it is left out.
     */
    data class TagDataObject (
        val name: String,
        var selected: Boolean,
        val displayName: String = name
    )
}
