package app.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OnboardingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        // Three pages, each a new OnboardingContentFragment without arguments, so each shows
        // layout defaults.
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return OnboardingContentFragment()
    }
}
