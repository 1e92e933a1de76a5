/*
 * Player listener that turns playback-state changes into three callbacks: buffering, ready and
 * ended. Every change arrives through onPlayerStateChanged, which converts the integer state into
 * a private enum and dispatches on it; idle and unmatched codes do nothing. The other listener
 * methods are empty, so this class reacts only to state changes.
 */
package com.drabeza.blockbuilder.mediaplayer.commons.playerlistener

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks

/**
 * Each callback runs on every matching state report, not only on the first one.
 */
internal class BufferingPlayerListener(
    private val onPlayerBuffering: () -> Unit,
    private val onPlayerReady: () -> Unit,
    private val onPlayerEnded: () -> Unit
) : Player.Listener {

    // Codes match the player's playback state values
    private enum class PlayerState(private val playerStateCode: Int) {
        STATE_IDLE(1),
        STATE_BUFFERING(2),
        STATE_READY(3),
        STATE_ENDED(4),
        /**
         * Fallback returned for any code that matches none of the four states above.
         */
        INVALID(-1);

        companion object {
            /**
             * Linear search over the enum values; an unmatched code such as 7 yields INVALID
             * instead of throwing.
             */
            fun fromCode(playerStateCode: Int): PlayerState {
                PlayerState.values().firstOrNull() { it.playerStateCode == playerStateCode }?.let {
                    return it
                }

                return PlayerState.INVALID
            }
        }
    }

    /**
     * This and the remaining empty overrides ignore loading, parameter, track, error,
     * discontinuity, repeat and shuffle events.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    /**
     * Player calls this when playWhenReady or the state changes; playWhenReady is ignored here, so
     * pausing while READY invokes onPlayerReady again.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (val playerState = PlayerState.fromCode(playbackState)) {
            PlayerState.STATE_BUFFERING -> onPlayerBuffering.invoke()
            PlayerState.STATE_READY -> onPlayerReady.invoke()
            PlayerState.STATE_ENDED -> onPlayerEnded.invoke()
            PlayerState.STATE_IDLE, PlayerState.INVALID -> {
                //no-op
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }
}
