/*
 * Routes a click to one of two features, chosen by an integer action code fixed at construction.
 * Codes 0, 1 and 2 pass the stored objective name, meditation name and ShareOptionsDialog to that
 * dialog's Instagram, other and WhatsApp share helpers. Any other code advances an onboarding
 * pager; the ViewPager2 constructor always sets that code to 3.
 */
package app.share2

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.OnboardingActivity

class ClickListener : View.OnClickListener {

    /**
     * Selects the branch in onClick, and the untyped fields are cast back according to it, so a
     * code that doesn't match the constructor used throws ClassCastException.
     */
    val action: Int
    val firstArg: Any
    val secondArg: Any
    val owner: Any

    /**
     * Expects i in 0..2; any other value reaches the pager branch, whose casts fail on String
     * arguments.
     */
    constructor(objectiveName: String, meditationName: String, shareOptionsDialog: ShareOptionsDialog, i: Int) {
        this.action = i
        this.firstArg = objectiveName
        this.secondArg = meditationName
        this.owner = shareOptionsDialog
    }

    constructor(viewPager: ViewPager2, onboardingPagerAdapter: AtmaOnboardingActivity.OnboardingPagerAdapter, atmaOnboardingActivity: AtmaOnboardingActivity) {
        this.action = 3
        this.firstArg = viewPager
        this.secondArg = onboardingPagerAdapter
        this.owner = atmaOnboardingActivity
    }

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> ShareOptionsDialog.trackAndShareInstagram(this.firstArg as String, this.secondArg as String,
                    this.owner as ShareOptionsDialog, view)
            1 -> ShareOptionsDialog.trackAndShareOther(this.firstArg as String, this.secondArg as String,
                    this.owner as ShareOptionsDialog, view)
            2 -> ShareOptionsDialog.trackAndShareWhatsapp(this.firstArg as String, this.secondArg as String,
                    this.owner as ShareOptionsDialog, view)
            else -> {
                val viewPager: ViewPager2 = this.firstArg as ViewPager2
                val onboardingPagerAdapter: AtmaOnboardingActivity.OnboardingPagerAdapter = this.secondArg as AtmaOnboardingActivity.OnboardingPagerAdapter
                val atmaOnboardingActivity: AtmaOnboardingActivity = this.owner as AtmaOnboardingActivity
                val defaultPage = AtmaOnboardingActivity.DEFAULT_PAGE
                // On page index 3 the next activity is started, and the pager is still advanced
                // below, for example from 3 to 4.
                if (viewPager.currentItem == 3) {
                    atmaOnboardingActivity.startActivity(Intent(atmaOnboardingActivity, OnboardingActivity::class.java))
                }
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            }
        }
    }
}
