package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

import app.analytics.events.MeditationOptionsEvent
import app.analytics.events.MeditationPauseEvent
import n1.d_2
import n1.x_2
import java.util.concurrent.TimeUnit

class MeditationTrackingListener internal constructor(
    private val audioPlayerFragment: AudioPlayerFragment
) : d_2() {

    override fun d(mediaPlayer: x_2?, isPlaying: Boolean): Boolean {
        // A missing key or a null arguments Bundle yields an empty name rather than null.
        val objectiveName = audioPlayerFragment.arguments?.getString("OBJECTIVE_NAME", "").orEmpty()
        val collectionName = audioPlayerFragment.arguments?.getString("COLLECTION_NAME", "").orEmpty()
        val meditationName = audioPlayerFragment.arguments?.getString("MEDITATION_NAME", "").orEmpty()
        // Duration is truncated to whole seconds, e.g. 125_500 ms gives "125"; a null player gives
        // "0".
        val duration = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer?.duration ?: 0L).toString()

        if (isPlaying) {
            MeditationOptionsEvent(
                objectiveName,
                collectionName,
                meditationName,
                duration
            ).track()
        } else {
            MeditationPauseEvent(
                objectiveName,
                collectionName,
                meditationName,
                duration
            ).track()
        }

        mediaPlayer!!.n(isPlaying)

        return true
    }
}
