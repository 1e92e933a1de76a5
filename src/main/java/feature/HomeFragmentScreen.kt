package feature

import androidx.fragment.app.Fragment

/**
 * The screen HomeFragment opens for the daily-quotes deep link (HomePresenter
 * .onOpenDailyQuotesFromExternalSource). Its content is not in the code; it shows an empty page.
 */
class HomeFragmentScreen : Fragment()
