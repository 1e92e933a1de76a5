/*
 * Plays one video full screen from a URL in the intent and reports how far playback got as a
 * VideoPlayEvent. onCreate sets the orientation and the immersive flags and places a
 * VideoPlayerFragment in the content container. Leaving with back and a playback error reported
 * through PlayerErrorListener both pass the player to trackPlaybackProgress. That method reads the
 * position and duration, blocks on the billing and auth modules, and then builds and tracks the
 * event.
 */
package com.drabeza.meditation.vivo.presentation.videoplayer

import app.analytics.events2.VideoPlayEvent
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.videoplayer.VideoContentSpec
import com.drabeza.blockbuilder.videoplayer.model.VideoAnalyticsParameters
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import java.util.concurrent.TimeUnit
import meditation.base.PresenterActivity
import app.analytics.base.MeditationPlaybackEvent
import video.player.VideoPlayerFragment
import app.player.errors.PlayerErrorListener
import playerpresenter.VideoPlayerPresenter

class VideoPlayerActivity : PresenterActivity(), PlayerErrorListener {

    override fun getLayoutResId(): Int = R.layout.activity_video_player
    override fun createPresenter(context: Context): BasePresenter2 = VideoPlayerPresenter()

    private var playerFragment: VideoPlayerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Follows the device sensor, so the video can turn with the device.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        // Immersive mode needs KITKAT or later, so older devices get only fullscreen and hidden
        // navigation.
        findViewById<FrameLayout>(R.id.activityVideoPlayerRoot)?.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

        // A missing extra gives an empty URL rather than null.
        val videoUrl = intent?.getStringExtra(EXTRA_VIDEO_URL).orEmpty()

        // The fragment gets the URL as non-encrypted content; all other arguments are fixed.
        playerFragment = VideoPlayerFragment.newInstance(
                "",
                VideoContentSpec.NonEncryptedContentSpec(videoUrl),
                VideoAnalyticsParameters(
                        true,
                        emptyMap()
                ),
                false,
                false,
                false
        )

        // This held reference is the one later used to find the player view.
        replaceFragment(playerFragment!!, R.id.contentContainer, null)
    }

    /**
     * Builds the event from the player's state in whole seconds; a null player counts as zero
     * duration and zero position, so nothing is tracked.
     */
    private fun trackPlaybackProgress(player: Player?) {

        // A negative duration, which a player reports while the length is unknown, becomes 0.
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds((player?.duration ?: 0L).coerceAtLeast(0L))
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(player?.currentPosition ?: 0L)

        // Both lookups block the calling thread until the module answers.
        val isSubscriptionActive = provideBillingModule().isAnySubscriptionActive().blockingGet() is IsAnySubscriptionActiveResponse.Yes
        // Only an MSISDN/PIN login yields a number; any other platform sends the text "null".
        val msisdn = (provideAuthModule().fetchLoggedUserAuthPlatform().blockingGet() as? AuthPlatform.MsisdnPincode)?.msisdn?.toString() ?: "null"


        // Caps the position at the duration: 3700 s played against 3600 s gives 3600, so percent
        // is 100 and the completed flag below is true.
        val validCurrentSeconds = if (currentSeconds > durationSeconds) durationSeconds else currentSeconds
        // For example, 90 s of 120 s gives 75.0, which is truncated to 75.
        val percentFloat = (validCurrentSeconds.toFloat() * 100) / durationSeconds
        val percent: Int = percentFloat.toInt()

        // The event is skipped only when both values are zero.
        if (validCurrentSeconds != 0L || durationSeconds != 0L) {
            // Only playbacks of up to two hours are tracked
            if (currentSeconds <= 7200 && durationSeconds <= 7200) {
                VideoPlayEvent(
                    MeditationPlaybackEvent.ContentType.SPECIAL_EVENT,
                    "null",
                    "null",
                    false,
                    "null",
                    "null",
                    "null",
                    "null",
                    true,
                    false,
                    validCurrentSeconds == durationSeconds,
                    validCurrentSeconds.toInt(),
                    durationSeconds.toInt(),
                    percent,
                    "null",
                    msisdn,
                    true,
                    isSubscriptionActive,
                    false,
                    1
                ).track()
            }
        }
    }

    /**
     * Tracking runs after the default back handling and uses the player found in the fragment's
     * view.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val player = playerFragment?.view?.findViewById<PlayerView>(R.id.player_view)?.player
        trackPlaybackProgress(player)
    }

    /**
     * Tracks the progress reached when playback failed, using the player the callback passes.
     */
    override fun onPlaybackError(player: Player?) {
        trackPlaybackProgress(player)
    }

    companion object {
        private const val EXTRA_VIDEO_URL = "VIDEO_URL"
    }
}
