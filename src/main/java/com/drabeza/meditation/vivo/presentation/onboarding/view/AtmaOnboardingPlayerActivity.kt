/*
 * Plays the onboarding video full screen by placing a VideoPlayerFragment into player_container.
 * The URL comes from the same string resource that OnboardingStep.FRAGMENT_4 carries. The back
 * icon simply calls onBackPressed, and OnboardingPlayerPresenter adds nothing to BasePresenter2.
 */
package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.videoplayer.VideoContentSpec
import com.drabeza.blockbuilder.videoplayer.model.VideoAnalyticsParameters
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import video.player.VideoPlayerFragment

class AtmaOnboardingPlayerActivity : PresenterActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_onboarding_player

    override fun createPresenter(context: Context): BasePresenter2 = OnboardingPlayerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag hides the status bar for this window while the video plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The URL is played as non-encrypted content with an empty title.
        val videoUrl = getString(R.string.url_onboarding_video)

        // Opened as the onboarding video (screen name "onboarding_video"); neither play-video
        // event is tracked.
        replaceFragment(
            VideoPlayerFragment.newInstance(
                videoTitle = "",
                contentSpec = VideoContentSpec.NonEncryptedContentSpec(videoUrl),
                analyticsParameters = VideoAnalyticsParameters(
                    true,
                    emptyMap()
                ),
                shouldTrackPlayVideoEvent = false,
                isInFragment = true,
                shouldTrackPlayVideoEventV2 = false
            ),
            R.id.player_container,
            null
        )

        // A missing back icon leaves the system back gesture as the only way out.
        findViewById<ImageView>(R.id.player_button_back)?.setOnClickListener { onBackPressed() }
    }

    class OnboardingPlayerPresenter : BasePresenter2()
}
