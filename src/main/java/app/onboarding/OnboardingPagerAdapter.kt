package app.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OnboardingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        // Three question pages: the name, the reminder time and the last page, which sends the
        // answers. Each page moves the pager on through OnboardingActivity.selectPage.
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> UserNameFragment()
            1 -> ScheduleTimeFragment()
            else -> CustomExperienceFiveFragment()
        }
    }
}
