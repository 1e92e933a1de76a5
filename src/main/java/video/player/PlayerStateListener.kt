package video.player

import n1.x_2

/**
 * Only the ended state (4) is forwarded to the fragment. Every other state is ignored.
 */
internal class PlayerStateListener(private val fragment: VideoPlayerFragment) : x_2.a_2() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when(playbackState) {
            // state 4: playback has ended
            4 -> this.fragment.notifyMeditationEnded()
        }
    }

}
