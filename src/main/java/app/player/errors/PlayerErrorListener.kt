package app.player.errors

import com.google.android.exoplayer2.Player

interface PlayerErrorListener {
    /**
     * Implemented by code reacting to a playback failure of mediaPlayer.
     */
    fun onPlaybackError(mediaPlayer: Player?)

    /**
     * Called by the finished-meditation dialog when it closes.
     */
    fun hideLoading() {}
}
