/*
 * Acts as the welcome screen: its continue button asks LaunchPresenter to start a session with 0L,
 * and the presenter then steers navigation through the DetailView callbacks. refresh opens
 * NavigationActivity, showEmpty starts AuthActivity for a result, and onRetry restarts the task on
 * AtmaOnboardingActivity. The settings repository comes from the nearest Kodein through
 * KodeinAware. The other presenter dependencies are built or fetched directly in createPresenter.
 * The four analytics name properties return fixed companion constants.
 */
package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import meditation.base.PresenterActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.auth.flow.AuthActivity
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import com.drabeza.blockbuilder.privacy.providePrivacyModule
import com.drabeza.meditation.vivo.R
import app.repository.SettingsRepository
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import app.di.AppComponentFactory
import app.flow.LaunchPresenter
import app.core.AppContextHolder
import app.logging.CrashlyticsLogger
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.meditation.usecases.SaveMsisdnUseCase
import ui.view.DetailView

class IntroActivity : PresenterActivity(), DetailView, KodeinAware {

    override val kodein by closestKodein()
    /**
     * The delegate resolves on first read, which happens inside createPresenter, from the
     * container found by closestKodein.
     */
    private val appSettingsRepository: SettingsRepository by instance()

    override fun getLayoutResId(): Int = R.layout.activity_intro

    /**
     * Left empty, so a back call through DetailView has no effect on this screen.
     */
    override fun onBack() {}

    override fun refresh() {
        // Bundle.EMPTY passes no extras, and this activity is not finished here.
        startActivity(NavigationActivity.createIntent(this, Bundle.EMPTY))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        return LaunchPresenter(
            this,
            SaveMsisdnUseCase(AppComponentFactory.authRepository()),
            provideAuthModule(),
            appSettingsRepository,
            AppContextHolder.getUserPreferences(),
            provideAccountContextPersistenceModule(),
            providePrivacyModule(),
            CrashlyticsLogger(FirebaseCrashlytics.getInstance())
        )
    }

    override fun showEmpty() {
        // AuthActivity is started under request code 153. This class does not override
        // onActivityResult, so the result goes to the base class.
        startActivityForResult(AuthActivity.createIntent(this@IntroActivity), 153)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onRetry() {
        // CLEAR_TASK together with NEW_TASK empties the current task, so back from onboarding
        // cannot return to this screen.
        val intent = Intent(this, AtmaOnboardingActivity::class.java)
        startActivity(
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Continue Button
        findViewById<Button>(R.id.firstOpenContinueButton)?.setOnClickListener { onContinueClicked(it) }
    }

    private fun onContinueClicked(view: View) {
        (presenter as LaunchPresenter).startSession(0L)
    }

    override val firebaseAnalyticsScreenName: String get() {
        return EVENT_TAG
    }

    override val secondaryAnalyticsName: String get() {
        return SCREEN_EVENT
    }

    override val analyticsScreenName: String get() {
        return SCREEN_NAME
    }

    override val adjustAnalyticsScreenToken: String get() {
        return ADJUST_ANALYTICS_SCREEN_TOKEN
    }

    companion object {

        /** The continue button's click, as DispatchingClickListener dispatches it. */
        @JvmStatic
        fun onContinueClicked(activity: IntroActivity, view: View) = activity.onContinueClicked(view)

        private val SCREEN_NAME = "onboarding"

        private val SCREEN_EVENT = "screen_onboarding"

        private val ADJUST_ANALYTICS_SCREEN_TOKEN = "YOUR_ADJUST_TOKEN"

        private val EVENT_TAG = "vivomeditacao:intro:welcome"

        /**
         * The same three flags start IntroActivity in a fresh, cleared task. NEW_TASK also lets
         * callers without an activity context use this intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, IntroActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }
    }
}
