/*
 * Maps duration choices between text key, list position and time value; each lookup returns the
 * first match, else NONE.
 */
package com.drabeza.meditation.vivo.presentation.base.model

enum class Duration(val text: String, val position: Int, val time: Int) {

    SHORT("short", 0, 10),
    MEDIUM("medium", 1, 20),
    LONG("long", 2, 30),
    /**
     * NONE sits at position 4 with time 0, so fromPosition(3) and fromTime(0) both yield NONE.
     */
    NONE("none", 4, 0);

    companion object {

        fun fromText(text: String): Duration =
                enumValues<Duration>().firstOrNull { it.text == text } ?: NONE

        fun fromPosition(position: Int): Duration =
                enumValues<Duration>().firstOrNull { it.position == position } ?: NONE

        fun fromTime(time: Int): Duration =
                enumValues<Duration>().firstOrNull { it.time == time } ?: NONE
    }
}
