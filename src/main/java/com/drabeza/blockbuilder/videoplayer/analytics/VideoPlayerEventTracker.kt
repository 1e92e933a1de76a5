/*
 * Sends at most one play_video analytics event per tracker instance. trackPlayVideoEvent ignores
 * calls once an event has been sent, or when any duration or the percentage is zero or negative.
 * It converts both millisecond durations to whole seconds, truncating so that 119999 ms becomes
 * 119 s. It passes contentCompleted as true when the watched and total seconds differ by fewer
 * than five, then tracks the event and sets the flag.
 */
package com.drabeza.blockbuilder.videoplayer.analytics

import com.drabeza.blockbuilder.videoplayer.analytics.event.VideoPlayedAnalyticsEvent
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class VideoPlayerEventTracker {
    private var playVideoEventTracked = false
    private val deltaValue = 5

    private fun calculateRange(secondsFirstVideo: Int, secondsSecondVideo: Int): Boolean {
        val differenceTime = abs(secondsFirstVideo - secondsSecondVideo)
        // Example: 118 s watched of 120 s gives a difference of 2, so the result is true. 115 s of
        // 120 s gives a difference of 5, so the result is false.
        return differenceTime < deltaValue
    }

    private fun milliSecondsToSeconds(millis: Int): Int = TimeUnit.MILLISECONDS.toSeconds(millis.toLong()).toInt()

    fun trackPlayVideoEvent(
        streaming: Boolean,
        contentDuration: Int,
        userContentDuration: Int,
        contentPercentage: Int,
        customParams: Map<String, String>
    ) {
        if (playVideoEventTracked) {
            return
        }

        if (contentDuration <= 0 || userContentDuration <= 0 || contentPercentage <= 0) {
            return
        }

        VideoPlayedAnalyticsEvent(
            streaming,
            milliSecondsToSeconds(contentDuration),
            milliSecondsToSeconds(userContentDuration),
            contentPercentage,
            calculateRange(milliSecondsToSeconds(userContentDuration), milliSecondsToSeconds(contentDuration)),
            customParams
        ).track()

        playVideoEventTracked = true
    }
}
