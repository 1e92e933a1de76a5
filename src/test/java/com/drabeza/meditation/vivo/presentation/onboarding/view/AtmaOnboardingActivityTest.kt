/*
 * Walks the onboarding pager with its next button and reads the shown page's title to check where
 * it is. No SignedInUser rule is applied here. walkToTheLastPage is shared by both tests: it
 * presses next three times from the first page and asserts that nothing was started along the way.
 * Each test then triggers the step under test from the last page.
 */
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
 * The onboarding pages show one after another; the last page's button or the skip link opens the
 * questions, and the video page's info icon opens the onboarding video (the player is only handed
 * the video URL; nothing is fetched).
 */
@RunWith(AppTestRunner::class)
class AtmaOnboardingActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment with "f" plus its item id. While
     * ids equal positions, this finds the current page's view, and it returns null before that
     * fragment exists.
     */
    private fun shownPage(activity: AtmaOnboardingActivity): View? {
        val pager = activity.findViewById<ViewPager2>(R.id.atma_onboarding_pager)!!
        return activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view
    }

    private fun walkToTheLastPage(activity: AtmaOnboardingActivity) {
        idle()
        assertEquals(activity.getString(R.string.onboarding_title_fragment_1),
            shownPage(activity)?.findViewById<TextView>(R.id.content_title)?.text)
        // Three presses go from page 1 to page 4, idling after each press so the page change and
        // its fragment land.
        repeat(3) { activity.findViewById<Button>(R.id.onboarding_next_button)!!.performClick(); idle() }
        assertEquals(activity.getString(R.string.onboarding_title_fragment_4),
            shownPage(activity)?.findViewById<TextView>(R.id.content_title)?.text)
        // This ensures the questions screen is opened by the press on the last page and not by an
        // earlier press.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theNextButtonWalksThePagesAndTheLastOneOrSkipOpensTheQuestions() {
        val activity = Robolectric.buildActivity(AtmaOnboardingActivity::class.java).setup().get()
        walkToTheLastPage(activity)
        activity.findViewById<Button>(R.id.onboarding_next_button)!!.performClick()
        // nextStartedActivity also consumes the intent it returns, so the next read sees only what
        // the skip link starts.
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<TextView>(R.id.skip)!!.performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theVideoPagesInfoIconOpensTheVideoPlayer() {
        val activity = Robolectric.buildActivity(AtmaOnboardingActivity::class.java).setup().get()
        walkToTheLastPage(activity)
        // The info icon is looked up on the fourth page, where walkToTheLastPage stopped.
        shownPage(activity)!!.findViewById<View>(R.id.content_info_icon)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AtmaOnboardingPlayerActivity::class.java.name, opened.component?.className)

        // The player activity is built from the exact intent the onboarding started, so it gets
        // the same extras.
        val player = Robolectric.buildActivity(AtmaOnboardingPlayerActivity::class.java, opened).setup().get()
        idle()
        val playerView = player.findViewById<PlayerView>(R.id.player_view)
        // A player attached to the view shows that the activity set one up; nothing here checks
        // playback.
        assertNotNull(playerView?.player)
        assertEquals(View.VISIBLE, playerView!!.visibility)
    }
}
