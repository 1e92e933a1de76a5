/*
 * Drives the launch screen. It tracks onboarding analytics, refreshes settings, then checks login
 * asynchronously. A logged-in user has persistence initialized and is routed on; otherwise the
 * view shows its empty state. When the activity for request code 153 returns RESULT_OK,
 * persistence is initialized and privacy settings are migrated. The MSISDN may then be saved, and
 * navigateToNextScreen chooses between onRetry and refresh from an onboarding preference. Each
 * subscription is added to pendingDisposables.
 */
package app.flow

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.analytics.auth.AuthenticateEvent
import app.analytics.events.WelcomeEvent
import app.analytics.events2.GenericScreenEvent
import app.analytics.events2.OnboardingStartEvent
import logging.LogTagProvider
import app.logging.Logger
import app.meditation.usecases.SaveMsisdnUseCase
import app.repository.SettingsRepository
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.persistence.PersistenceModule
import com.drabeza.blockbuilder.privacy.PrivacyModule
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import ui.view.DetailView

internal class LaunchPresenter(
    private val view: DetailView,
    private val saveUserMsisdnFromAuthUseCase: SaveMsisdnUseCase,
    private val authModule: AuthModule,
    private val appSettingsRepository : SettingsRepository,
    private val preferencesRepository: UserPreferences,
    private val persistenceModule: PersistenceModule,
    private val privacyModule: PrivacyModule,
    private val crashTracker : Logger,

) : BasePresenter2() {

    fun startSession(startTime: Long) {

        OnboardingStartEvent(0).track()
        GenericScreenEvent(startTime).track()
        WelcomeEvent().track()
        AuthenticateEvent().track()
        appSettingsRepository.refresh()

        val disposable = provideAuthModule().isUserLogged()
            .setupCommonSchedulers()
            .subscribe(::onIsUserLoggedResponseReceived, ::onIsUserLoggedError)

        pendingDisposables.add(disposable)
    }

    private fun attemptToSaveMsisdnFromAuthAndContinueFlow() {
        // blockingGet waits for the auth platform on whatever thread runs this callback.
        authModule.fetchLoggedUserAuthPlatform().blockingGet().run {

            // MSISDN/PIN-code logins save the user's MSISDN before moving on
            if (this !is AuthPlatform.MsisdnPincode) {
                navigateToNextScreen()
            } else {
                // Any save Response leads to navigation; no error handler is passed.
                pendingDisposables.add(
                    saveUserMsisdnFromAuthUseCase.saveMsisdn()
                        .setupCommonSchedulers()
                        .subscribe(
                            ::onSaveUserMsisdnFromAuthResult
                        )
                )
            }
        }
    }

    private fun onSaveUserMsisdnFromAuthResult(result: SaveMsisdnUseCase.Response) {
        Log.d(
            LogTagProvider.tagFor(this),
            "Result for onSaveUserMsisdnFromAuthResult(): $result"
        )
        navigateToNextScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            153 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // If initialization yields a non-null value, it is handed to
                        // crashTracker.logException, and the flow continues either way.
                        persistenceModule.initialize().blockingGet()?.let(crashTracker::logException)
                        pendingDisposables.add(
                            privacyModule.migratePrivacySettingsToAccountContext()
                                .setupCommonSchedulers()
                                .subscribe(::attemptToSaveMsisdnFromAuthAndContinueFlow) { error ->
                                    Log.e(LogTagProvider.tagFor(this), "Privacy settings migration failed", error)
                                    attemptToSaveMsisdnFromAuthAndContinueFlow()
                                }
                        )
                    }
                    // A cancelled result leaves the screen unchanged; any other result code calls
                    // view.onBack().
                    Activity.RESULT_CANCELED -> {
                    }
                    else -> view.onBack()
                }
            }
        }
    }

    private fun onIsUserLoggedResponseReceived(isUserLogged: Boolean) {
        if (isUserLogged) {
            persistenceModule.initialize().blockingGet()?.let(crashTracker::logException)
            navigateToNextScreen()
        } else {
            view.showEmpty()
        }
    }

    /**
     * A failed login check is handled the same as a logged-out user.
     */
    private fun onIsUserLoggedError(error: Throwable) {
        view.showEmpty()
    }

    private fun navigateToNextScreen() {
        // The onboarding preference alone decides between onRetry and refresh.
        if (preferencesRepository.shouldShowAtmaOnboarding()) {
            view.onRetry()
        } else {
            view.refresh()
        }
    }
}
