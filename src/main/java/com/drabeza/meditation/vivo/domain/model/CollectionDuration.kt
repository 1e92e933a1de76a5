/*
 * Stores three meditation lengths in minutes, converting them to an ordered list and parsing them
 * from a string list.
 */
package com.drabeza.meditation.vivo.domain.model

import java.io.Serializable

data class CollectionDuration(
    val smallDurationInMinutes: Int,
    val mediumDurationInMinutes: Int,
    val longDurationInMinutes: Int
) : Serializable {

    object DefaultTime {
        const val SMALL: Int = 10
        const val MEDIUM: Int = 20
        const val LONG: Int = 30
    }

    /**
     * Indices into asIntList() and into the fromDurationsList input: 0 is small, 1 is medium and 2
     * is long.
     */
    object DurationPosition {
        const val SMALL: Int = 0
        const val MEDIUM: Int = 1
        const val LONG: Int = 2
    }

    fun asIntList(): List<Int> {
        return listOf(smallDurationInMinutes, mediumDurationInMinutes, longDurationInMinutes)
    }

    companion object {
        /**
         * Parses the first three strings as ints in small, medium, long order and ignores any
         * extra items; a null list, fewer than three items, or a non-numeric entry such as "ten"
         * returns null.
         */
        fun fromDurationsList(durations: List<String>?): CollectionDuration? {
            if (durations == null) {
                return null
            }
            var collectionDuration: CollectionDuration? = null
            try {
                collectionDuration = CollectionDuration(
                    durations[0].toInt(),
                    durations[1].toInt(), durations[2].toInt()
                )
            } catch (e: Exception) {
                // Malformed or incomplete list yields null
            }
            return collectionDuration
        }
    }
}
