/*
 * Runs the question flow in a NonSwipeableViewPager whose pages come from OnboardingPagerAdapter.
 * The pager changes page only through selectPage and the back handling. Answers are held in three
 * nullable fields set through setNames and setBirthday, and submitAnswers sends them to
 * AlarmPresenter.saveReminderSettings. PageChangeListener updates the progress bar, progress text
 * and back button as pages scroll, and refresh opens NavigationActivity.
 */
package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import meditation.base.PresenterActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import app.repository.ObjectivesRepository
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.base.view.NonSwipeableViewPager
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import app.flow.AlarmPresenter
import app.core.AppContextHolder
import app.logging.CrashlyticsLogger
import app.onboarding.OnboardingPagerAdapter
import org.kodein.di.direct
import org.kodein.di.generic.instance
import ui.view.Refreshable

class OnboardingActivity : PresenterActivity(), Refreshable {

    private var firstName: String? = null

    private var lastName: String? = null

    private var birthday: String? = null

    /**
     * Resolution is deferred until value is first read, which happens in createPresenter.
     */
    private val questionRepositoryLazy: Lazy<ObjectivesRepository> = lazy {
        AppApplication.kodeinInstance.direct.instance<ObjectivesRepository>()
    }

    override val analyticsScreenName: String get() {
        return "onboarding_question"
    }

    override fun getLayoutResId(): Int = R.layout.activity_onboarding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A max of 100 pairs with PageChangeListener's (position + 1) * 50, so page 0 shows 50 and
        // page 1 shows 100.
        findViewById<ProgressBar>(R.id.onboardingProgressBar)!!.max = 100

        findViewById<NonSwipeableViewPager>(R.id.pager)!!.adapter = OnboardingPagerAdapter(supportFragmentManager)
        // Keeping up to five pages on each side alive lets the page fragments keep their entered
        // state while the user moves back and forth.
        findViewById<NonSwipeableViewPager>(R.id.pager)!!.offscreenPageLimit = 5

        findViewById<NonSwipeableViewPager>(R.id.pager)!!.addOnPageChangeListener(
            PageChangeListener(this)
        )

        // Each !! lookup throws during onCreate if the view is absent from activity_onboarding.
        findViewById<ImageView>(R.id.onboardingBackButton)!!.setOnClickListener { onBackPressed() }
    }

    override fun refresh() {
        startActivity(NavigationActivity.createIntent(this, Bundle.EMPTY))
    }

    override fun onBackPressed() {
        // Back steps one page earlier, for example from page 2 to page 1. The default back
        // behaviour runs only on page 0.
        if (findViewById<NonSwipeableViewPager>(R.id.pager)!!.currentItem > 0)
            selectPage(findViewById<NonSwipeableViewPager>(R.id.pager)!!.currentItem - 1)
        else
            super.onBackPressed()
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        return AlarmPresenter(
            this,
            questionRepositoryLazy.value,
            AppContextHolder.getUserPreferences(),
            CrashlyticsLogger(FirebaseCrashlytics.getInstance())
        )
    }

    fun selectPage(index: Int) {
        findViewById<NonSwipeableViewPager>(R.id.pager)!!.currentItem = index
    }

    /**
     * firstName goes as dailySelectedHour, lastName as dailySelectedMinute and birthday as
     * avatarSelected. Any value not yet set is passed as null.
     */
    fun submitAnswers() {
        (presenter as AlarmPresenter).saveReminderSettings(dailySelectedHour = firstName, dailySelectedMinute = lastName, avatarSelected = birthday)
    }

    fun setNames(firstName: String?, lastName: String?) {
        this.firstName = firstName
        this.lastName = lastName
    }

    fun setBirthday(birthday: String?) {
        this.birthday = birthday
    }
}
