package app.player.errors

import n1.x_2

interface PlayerErrorListener {
    /**
     * Implemented by code reacting to a playback failure of mediaPlayer.
     */
    fun onPlaybackError(mediaPlayer: x_2)

    /**
     * Called by the finished-meditation dialog as it closes; the player opens the rating dialog.
     */
    fun hideLoading()
}
