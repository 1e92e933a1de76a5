/*
 * Turns a playback position and duration into a whole-number percentage, reading both from a
 * Player when given; a missing position counts as 0 and a missing duration as 1.
 */
package com.drabeza.blockbuilder.mediaplayer.commons.util

import com.google.android.exoplayer2.Player

object ContentPercentageCalculator {

    fun calculate(mediaPlayer: Player?) = calculatePrecisely(mediaPlayer).toInt()

    fun calculate(currentPosition: Long?, duration: Long?) =
        calculatePrecisely(currentPosition = currentPosition, duration = duration).toInt()

    private fun calculatePrecisely(mediaPlayer: Player?) =
        calculatePrecisely(currentPosition = mediaPlayer?.currentPosition, duration = mediaPlayer?.duration)

    /**
     * Example: position 2500 and duration 10000 give 25.0, which the public calls truncate to 25.
     */
    private fun calculatePrecisely(currentPosition: Long?, duration: Long?) =
        (currentPosition ?: 0).toDouble() /
                (duration ?: 1).toDouble() * 100
}
