/*
 * Callbacks a player wrapper sends to its owner: position updates, player swaps, playback states,
 * completion, and one callback for each error category.
 */
package player

import com.google.android.exoplayer2.Player

interface PlayerListener {

    fun onProgress(position: Long, isPositionChanged: Boolean)

    fun onPlayerChanged(player: Player?)

    fun onPlayerPlaying()

    fun onPlayerBuffering()

    fun onPlayerReady()

    fun onTrackLoaded(player: Player?)

    fun onDurationChanged(progress: Long)

    fun onNetworkError()

    fun onPermissionDeniedError()

    fun onUnrecognizedInputError()

    fun onFileNotFoundError()

    fun onGeneralError()

    fun onPlayerCompleted()
}
