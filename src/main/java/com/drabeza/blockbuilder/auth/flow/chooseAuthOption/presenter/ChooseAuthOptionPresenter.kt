/*
 * Drives the auth-option screen. On initialize it shows loading and runs
 * VerifyUserIsFromBrazilUseCase; once the result arrives on the UI scheduler, it hides loading and
 * reveals the buttons for the auth module's available platforms. A failed check still reveals
 * every available button. Phone and Facebook clicks track analytics and then ask the view to
 * navigate. Plain clicks on the title are counted in presenter state, and a long press opens the
 * hidden e-mail screen only once that count passes the threshold.
 */
package com.drabeza.blockbuilder.auth.flow.chooseAuthOption.presenter

import com.drabeza.blockbuilder.analytics.firebase.interaction.LoginFirebaseInteractionEvent
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.analytics.adjust.EvFacebookLogin
import com.drabeza.blockbuilder.auth.analytics.adjust.EvPhoneLogin
import com.drabeza.blockbuilder.auth.domain.entities.InternalAuthPlatform
import com.drabeza.blockbuilder.auth.domain.usecase.VerifyUserIsFromBrazilUseCase
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthScreenEmailPasswordAuthClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthScreenEmailPasswordAuthLongClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthScreenFacebookAuthClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthScreenMsisdnPinAuthClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.NewAuthScreenEmailPasswordAuthClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.NewAuthScreenEmailPasswordAuthLongClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.NewAuthScreenFacebookAuthClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.NewAuthScreenMsisdnPinAuthClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view.ChooseAuthOptionView
import com.drabeza.blockbuilder.flow.BasePresenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ChooseAuthOptionPresenter(
        private val view: ChooseAuthOptionView,
        private val authModule: AuthModule,
        private val verifyUserIsFromBrazilUseCase: VerifyUserIsFromBrazilUseCase,
        private val uiScheduler: Scheduler = Schedulers.trampoline()
) : BasePresenter() {

    companion object {
        /**
         * The threshold is exclusive, so with 20 the count must reach 21 before a long press
         * navigates.
         */
        private const val MIN_HIDDEN_SIGN_UP_EMAIL_CLICK_COUNT = 20L
    }

    /**
     * The count is never reset, so once it passes the threshold every later long press navigates
     * for the rest of this presenter's life.
     */
    private var hiddenSignUpClickCount = 0L

    fun onInitialize() {
        view.initializeListeners()

        this.view.showLoading()

        disposables.add(verifyUserIsFromBrazilUseCase.execute()
                .observeOn(uiScheduler)
                .subscribe(
                        ::onVerifyIsUserFromBrazilResult,
                        ::onVerifyIsUserFromBrazilError
                ))
    }

    fun onSignUpWithPhoneClick() {
        AuthScreenMsisdnPinAuthClickAnalyticsEvent().track()
        NewAuthScreenMsisdnPinAuthClickAnalyticsEvent().track()
        EvPhoneLogin().track()
        LoginFirebaseInteractionEvent("telefone").track()

        this.view.navigateToPhoneAuthScreen()
    }

    fun onSignUpWithFacebookClick() {
        AuthScreenFacebookAuthClickAnalyticsEvent().track()
        NewAuthScreenFacebookAuthClickAnalyticsEvent().track()
        EvFacebookLogin().track()
        LoginFirebaseInteractionEvent("facebook").track()

        this.view.navigateToFacebookAuthScreen()
    }

    fun onHiddenSignUpWithEmailClick() {
        AuthScreenEmailPasswordAuthClickAnalyticsEvent().track()
        NewAuthScreenEmailPasswordAuthClickAnalyticsEvent().track()

        hiddenSignUpClickCount += 1
    }

    // The hidden e-mail sign-up only opens after enough plain clicks on the title
    fun onHiddenSignUpWithEmailLongClick() {
        AuthScreenEmailPasswordAuthLongClickAnalyticsEvent().track()
        NewAuthScreenEmailPasswordAuthLongClickAnalyticsEvent().track()

        // With 20 clicks the check 20 > 20 fails and nothing happens; with 21 clicks it passes.
        // The analytics above are tracked on every long press either way.
        if (hiddenSignUpClickCount > MIN_HIDDEN_SIGN_UP_EMAIL_CLICK_COUNT) {
            this.view.navigateToHiddenEmailAuthScreen()
        }
    }

    private fun onVerifyIsUserFromBrazilResult(isFromBrazil: Boolean) {
        this.view.hideLoading()
        // The MSISDN/PIN button is hidden only when the user is not from Brazil and the module
        // disables it outside Brazil. A false result with the flag true hides it; a true result
        // shows it whatever the flag.
        this.displayAuthOptions(hideMsisdnPin = !isFromBrazil && this.authModule.disableMsisdnPinAuthOutsideBrazil)
    }

    private fun onVerifyIsUserFromBrazilError(error: Throwable) {
        this.view.hideLoading()
        // After an error the check gave no answer, so no option is hidden.
        this.displayAuthOptions(hideMsisdnPin = false)
    }

    private fun displayAuthOptions(hideMsisdnPin: Boolean) {
        // This only reveals buttons, in the module's list order. A platform missing from the list
        // leaves its button as the layout set it, and platforms of any other kind match no branch
        // and do nothing.
        this.authModule.availableAuthPlatforms.forEach { platform ->
            when (platform) {
                is InternalAuthPlatform.MsisdnPin -> if(!hideMsisdnPin) this.view.displayMsisdnPinButton()
                is InternalAuthPlatform.Facebook -> this.view.displayFacebookButton()
            }
        }
    }
}
