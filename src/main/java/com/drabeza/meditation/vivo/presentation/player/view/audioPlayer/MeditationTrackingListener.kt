/*
 * Tracks a play or pause analytics event each time the controls start or stop playback, then
 * applies that change to the player. Play and pause on the player that wrap returns both go
 * through dispatchSetPlayWhenReady.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

import app.analytics.events.MeditationOptionsEvent
import app.analytics.events.MeditationPauseEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import java.util.concurrent.TimeUnit

/**
 * Tracks play and pause from the player controls. The controls reach it through the player that
 * [wrap] returns, since they call play and pause on the player they are given.
 */
class MeditationTrackingListener internal constructor(
    private val audioPlayerFragment: AudioPlayerFragment
) {

    /**
     * Every other call passes through unchanged to the given player; only play and pause are
     * redirected.
     */
    fun wrap(player: Player): Player = object : ForwardingPlayer(player) {
        override fun play() {
            dispatchSetPlayWhenReady(wrappedPlayer, true)
        }

        override fun pause() {
            dispatchSetPlayWhenReady(wrappedPlayer, false)
        }
    }

    fun dispatchSetPlayWhenReady(mediaPlayer: Player?, isPlaying: Boolean): Boolean {
        // Null arguments or a missing key give an empty name.
        val objectiveName = audioPlayerFragment.arguments?.getString("OBJECTIVE_NAME", "").orEmpty()
        val collectionName = audioPlayerFragment.arguments?.getString("COLLECTION_NAME", "").orEmpty()
        val meditationName = audioPlayerFragment.arguments?.getString("MEDITATION_NAME", "").orEmpty()
        // Whole seconds as text: 90500 ms gives "90", while an unknown duration or a null player
        // gives "0".
        val duration = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L).toString()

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

        // Runs only after the event is tracked, and needs a non-null player.
        mediaPlayer!!.playWhenReady = isPlaying

        return true
    }
}
