package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The onboarding pages show one after another, and the last page's button or the skip link opens
 * the onboarding video; the player is only handed the video URL (nothing is fetched).
 */
@RunWith(AppTestRunner::class)
class AtmaOnboardingActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shownTitle(activity: AtmaOnboardingActivity): CharSequence? {
        val pager = activity.findViewById<ViewPager2>(R.id.atma_onboarding_pager)!!
        val page = activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")
        return page?.view?.findViewById<TextView>(R.id.content_title)?.text
    }

    @Test
    fun theNextButtonWalksThePagesAndTheLastOneOpensTheVideo() {
        val activity = Robolectric.buildActivity(AtmaOnboardingActivity::class.java).setup().get()
        idle()
        assertEquals(activity.getString(R.string.onboarding_title_fragment_1), shownTitle(activity))
        val next = activity.findViewById<Button>(R.id.onboarding_next_button)!!
        repeat(3) { next.performClick(); idle() }
        assertEquals(activity.getString(R.string.onboarding_title_fragment_4), shownTitle(activity))
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        next.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AtmaOnboardingPlayerActivity::class.java.name, opened.component?.className)
    }

    @Test
    fun skipOpensTheVideoPlayerWhichShowsThePlayerView() {
        val activity = Robolectric.buildActivity(AtmaOnboardingActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.skip)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AtmaOnboardingPlayerActivity::class.java.name, opened.component?.className)

        val player = Robolectric.buildActivity(AtmaOnboardingPlayerActivity::class.java, opened).setup().get()
        idle()
        val playerView = player.findViewById<PlayerView>(R.id.player_view)
        assertNotNull(playerView?.player)
        assertEquals(View.VISIBLE, playerView!!.visibility)
    }
}
