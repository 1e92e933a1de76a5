/*
 * Keeps OnboardingActivity's progress views in step with the pager by doing all of its work in
 * onPageScrolled, which fires repeatedly during a swipe and once more when it settles. The other
 * two callbacks are empty. Each call looks up the views again by id, and any missing view makes
 * the !! throw.
 */
package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.drabeza.meditation.vivo.R
import androidx.viewpager.widget.ViewPager

class PageChangeListener(private val activity: OnboardingActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // While position is 2 the progress text, bar and back button are hidden. Any other
        // position shows them again.
        if (position == 2) {
            activity.findViewById<TextView>(R.id.onboardingProgressText)!!.visibility = View.INVISIBLE
            activity.findViewById<ProgressBar>(R.id.onboardingProgressBar)!!.visibility = View.INVISIBLE
            activity.findViewById<ImageView>(R.id.onboardingBackButton)!!.visibility = View.INVISIBLE
        } else {
            activity.findViewById<TextView>(R.id.onboardingProgressText)!!.visibility = View.VISIBLE
            activity.findViewById<ProgressBar>(R.id.onboardingProgressBar)!!.visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.onboardingBackButton)!!.visibility = View.VISIBLE
        }

        // Each scroll callback starts a new 300 ms linear animation from the current progress to
        // (position + 1) * 50. For example, position 1 targets 100, and position 2 targets 150,
        // which the bar clamps to its max of 100.
        ObjectAnimator.ofInt(
            activity.findViewById<ProgressBar>(R.id.onboardingProgressBar), "progress",
            activity.findViewById<ProgressBar>(R.id.onboardingProgressBar)!!.progress, (position + 1) * 50
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
            start()
        }
        // The text shows the page number counted from 1, for example "2" for position 1, formatted
        // into onboarding_progress_bar.
        activity.findViewById<TextView>(R.id.onboardingProgressText)!!.text = activity.getString(R.string.onboarding_progress_bar, (position + 1).toString())
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {}
}
