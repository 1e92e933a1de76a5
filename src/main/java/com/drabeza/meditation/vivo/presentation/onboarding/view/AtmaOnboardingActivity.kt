/*
 * Shows a pager of onboarding pages built from OnboardingStep, with a dots indicator, a next
 * button and a skip link all wired in onCreate. OnboardingPagerAdapter creates one
 * OnboardingContentFragment per enum constant and passes that constant as an argument, so the page
 * count and order follow the enum declaration. OnboardingPresenter adds nothing to BasePresenter2.
 */
package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.OnboardingContentFragment
import app.share2.ClickListener
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * Paged onboarding whose last page, or the skip link, opens the questions (OnboardingActivity);
 * the video page's info icon opens AtmaOnboardingPlayerActivity.
 */
class AtmaOnboardingActivity : PresenterActivity() {

    companion object {
        /**
         * Index 0 corresponds to FRAGMENT_1, the first OnboardingStep constant.
         */
        const val DEFAULT_PAGE = 0
    }

    override fun getLayoutResId(): Int = R.layout.activity_antm_onboarding

    override fun createPresenter(context: Context): BasePresenter2 = OnboardingPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewPager = findViewById<ViewPager2>(R.id.atma_onboarding_pager)
        // Without the pager none of the controls are wired, including the skip link.
        if (viewPager != null) {
            val pagerAdapter = OnboardingPagerAdapter(this)
            viewPager.adapter = pagerAdapter

            // dots indicator
            findViewById<DotsIndicator>(R.id.onboarding_dots_indicator)?.setViewPager2(viewPager)

            // next button: indexes 0 to 2 advance one page and index 3 opens the questions.
            // This activity is not finished, so back from the questions returns here.
            findViewById<Button>(R.id.onboarding_next_button)?.setOnClickListener(ClickListener(viewPager, pagerAdapter, this))

            // The skip link dispatches through DispatchingClickListener with this activity as the
            // target.
            findViewById<TextView>(R.id.skip)?.setOnClickListener(DispatchingClickListener(this))
        }
    }

    class OnboardingPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        /**
         * There are currently four constants, so this returns 4, matching the next button's index
         * rule of 0 to 3.
         */
        override fun getItemCount(): Int = OnboardingStep.values().size

        override fun createFragment(position: Int): Fragment = OnboardingContentFragment().apply {
            // position always stays below getItemCount, so values()[position] is in range. Enum
            // constants are Serializable, which putSerializable requires. The fragment reads the
            // step back under the key "ARGUMENT_CONTENT".
            arguments = Bundle().apply { putSerializable("ARGUMENT_CONTENT", OnboardingStep.values()[position]) }
        }
    }

    class OnboardingPresenter : BasePresenter2()

    /**
     * Every step has a title and an icon. Only FRAGMENT_4 sets descriptionRes, and it uses the
     * onboarding video URL string; the other three pass null.
     */
    enum class OnboardingStep(val titleRes: Int, val iconRes: Int?, val descriptionRes: Int?) {
        FRAGMENT_1(
            R.string.onboarding_title_fragment_1,
            R.drawable.ic_onboarding_preoccupation,
            null
        ),
        FRAGMENT_2(
            R.string.onboarding_title_fragment_2,
            R.drawable.ic_onboarding_health,
            null
        ),
        FRAGMENT_3(
            R.string.onboarding_title_fragment_3,
            R.drawable.ic_onboarding_emotional,
            null
        ),

        FRAGMENT_4(
            R.string.onboarding_title_fragment_4,
            R.drawable.ic_onboarding_video,
            R.string.url_onboarding_video
        )
    }
}
