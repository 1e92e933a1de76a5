/*
 * Measures wall-clock time since the last start() call and returns it with its TimeUnit, which can
 * be converted to milliseconds or seconds.
 */
package com.drabeza.blockbuilder.mediaplayer.commons.util

import java.util.concurrent.TimeUnit

internal class TimeTracker {

    private var startTime: Long = 0

    fun start() {
        startTime = System.currentTimeMillis()
    }

    /**
     * Before any start(), startTime is 0, so the result is the full epoch time in milliseconds.
     */
    fun sinceStart(): TimeElapsed {
        val timeElapsed = System.currentTimeMillis() - startTime
        return TimeElapsed(timeElapsed, TimeUnit.MILLISECONDS)
    }

    data class TimeElapsed(
        val value: Long,
        val unit: TimeUnit
    ) {
        fun asMilliseconds(): TimeElapsed = TimeElapsed(
            value = unit.toMillis(value),
            unit = TimeUnit.MILLISECONDS
        )

        /**
         * TimeUnit conversion truncates, so 1999 milliseconds become 1 second.
         */
        fun asSeconds(): TimeElapsed = TimeElapsed(
            value = unit.toSeconds(value),
            unit = TimeUnit.SECONDS
        )
    }
}
