/*
 * Passes the player's state 4 on to the fragment's notifyMeditationEnded and ignores every other
 * state and the playWhenReady flag.
 */
package video.player

import com.google.android.exoplayer2.Player

internal class PlayerStateListener(private val fragment: VideoPlayerFragment) : Player.Listener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when(playbackState) {
            // state 4: playback has ended
            4 -> this.fragment.notifyMeditationEnded()
        }
    }

}
