/*
 * Drives the pincode entry step of the msisdn and pincode login. A pincode, either typed or pushed
 * from an incoming SMS, is first sent to sign-up. Both sign-up success and an already existing
 * account lead to sign-in, and sign-in success is reported to the view. Each network call goes
 * through an observer that shares the presenter's disposables and calls back into the handler
 * methods here, which hide loading, show errors and track analytics with a masked pincode.
 * initializeMsisdn must run before any confirm or resend, because every request reads the stored
 * msisdn.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.presenter

import com.drabeza.blockbuilder.analytics.firebase.interaction.LoginConfirmPincodeFirebaseInteractionEvent
import com.drabeza.blockbuilder.analytics.firebase.interaction.LoginResendPincodeFirebaseInteractionEvent
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.analytics.adjust.EvPhoneConfirmPincodeAdjustAnalyticsEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.EvPhoneResendSmsAdjustAnalyticsEvent
import com.drabeza.blockbuilder.auth.configuration.AuthConfigurationManager
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthResentPincodeSuccessfullyAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeConfirmedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeRequestFailedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeResendRequestedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeValidationFailedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthResentPincodeSuccessfullyAnalyticsEventV2
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer.AuthRequestPincodeObserver
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer.AuthSignInObserver
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer.AuthSignUpObserver
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.analyticsEvents.InputPincodeAuthScreenConfirmAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.analyticsEvents.InputPincodeAuthScreenResendCodeAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view.InputPincodeAuthView
import com.drabeza.blockbuilder.auth.providers.msisdn.PincodeSmsPublishSubjectHolder
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.core.extensions.subscribeWithObserver
import com.drabeza.blockbuilder.flow.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter responsible for the InputPincodeAuth flow.
 *
 * @param view  The input pincode view to be managed.
 * @param authModule The AuthModule used to perform sign up and sign in network requests.
 * @param authConfigurationManager The AuthConfigurationManager responsible for determining if the pincode FAQ should be presented.
 */
class InputPincodeAuthPresenter(private val view: InputPincodeAuthView, private val authModule: AuthModule,
                                private val authConfigurationManager: AuthConfigurationManager) :
        BasePresenter(), AuthSignUpObserver.OnNextHandler, AuthRequestPincodeObserver.OnNextHandler,
        AuthSignInObserver.OnNextHandler {

    /**
     * Holds 0 until initializeMsisdn sets it, so any request or analytics event sent before that
     * call uses 0 as the number.
     */
    private var msisdn: Long = 0

    /**
     * Chooses the FAQ button's visibility from the configuration flag; onInitialize is the only
     * caller.
     */
    private fun configurePincodeFaq() {
        if (authConfigurationManager.pincodeProblemReportEnabled) {
            view.showPincodeFaqButton()
        } else {
            view.hidePincodeFaqButton()
        }
    }

    /**
     * Shared by manual confirmation and SMS confirmation. The three click events are tracked
     * before validation, so even an empty submission counts as a confirm click. A null or blank
     * pincode stops here without a network call.
     */
    private fun handleConfirmPincodeConfirmation(pincode: String?) {
        InputPincodeAuthScreenConfirmAnalyticsEvent().track()
        EvPhoneConfirmPincodeAdjustAnalyticsEvent().track()
        LoginConfirmPincodeFirebaseInteractionEvent().track()
        if (pincode.isNullOrBlank()) {
            // A blank pincode has nothing worth masking, and a null one is passed through
            // toString, which turns it into the text "null".
            AuthPincodeConfirmedAnalyticsEvent(msisdn.toString(), pincode.toString(), AuthPincodeConfirmedAnalyticsEvent.Error.INVALID_PINCODE).track()
            view.displayInvalidPincodeError()
        } else {
            // Masking sends only the pincode's length, so "4821" is tracked as "****".
            AuthPincodeConfirmedAnalyticsEvent(msisdn.toString(), maskPincode(pincode), AuthPincodeConfirmedAnalyticsEvent.Error.NO_ERROR).track()
            view.displayValidatingPincodeLoading()
            val signUpObservable = authModule.msisdnPinAuth.signUp(msisdn, pincode)
            // The observer receives the pincode so that the onSignUp callbacks can pass it on to
            // sign-in or mask it for analytics.
            signUpObservable.setupCommonSchedulers().subscribeWithObserver(AuthSignUpObserver(disposables, this, pincode))
        }
    }

    /**
     * Stores the number for later requests and subscribes to SMS pincodes, observing on the main
     * thread because the handler updates the view. Each call adds another subscription, so calling
     * this twice confirms every SMS pincode twice.
     */
    fun initializeMsisdn(msisdn: Long) {
        this.msisdn = msisdn
        // Pincodes read from incoming SMS are confirmed automatically
        disposables.add(PincodeSmsPublishSubjectHolder
                .pincodeSmsPublishSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pincode -> handleConfirmPincodeConfirmation(pincode) })
    }

    fun onClearTextClick() {
        view.clearText()
    }

    fun onConfirmClick(pincode: String?) {
        handleConfirmPincodeConfirmation(pincode)
    }

    /**
     * Passing true marks this request as a resend, so that onRequestPincodeSuccess tracks the
     * resent-successfully events.
     */
    fun onDidNotReceivePincodeClick() {
        InputPincodeAuthScreenResendCodeAnalyticsEvent().track()
        AuthPincodeResendRequestedAnalyticsEvent(msisdn.toString()).track()
        EvPhoneResendSmsAdjustAnalyticsEvent().track()
        LoginResendPincodeFirebaseInteractionEvent().track()
        view.displayResendingPincodeLoading()
        val requestPincodeObservable = authModule.msisdnPinAuth.requestPincode(msisdn)
        requestPincodeObservable.setupCommonSchedulers().subscribeWithObserver(AuthRequestPincodeObserver(disposables, this, true))
    }

    fun onInitialize() {
        configurePincodeFaq()
    }

    /**
     * The FAQ dialog receives the current msisdn together with the configured FAQ URL.
     */
    fun onReportPincodeProblemClick() {
        view.displayPincodeFaqDialog(msisdn, authConfigurationManager.pincodeProblemFaqUrl)
    }

    /**
     * The error detail is not inspected, and no analytics event is tracked here, unlike the
     * no-connection path.
     */
    override fun onRequestPincodeError(error: AuthRequestPincodeObserver.RequestPincodeError) {
        view.hideLoading()
        view.displayRequestPincodeError()
    }

    override fun onRequestPincodeNoConnection() {
        AuthPincodeRequestFailedAnalyticsEvent(msisdn.toString(), "no_connection").track()
        view.hideLoading()
        view.displayNoConnectionError()
    }

    /**
     * fromResendClick is true only for requests started by onDidNotReceivePincodeClick. Loading is
     * hidden either way.
     */
    override fun onRequestPincodeSuccess(fromResendClick: Boolean) {
        if (fromResendClick) {
            AuthResentPincodeSuccessfullyAnalyticsEvent().track()
            AuthResentPincodeSuccessfullyAnalyticsEventV2().track()
        }
        view.hideLoading()
    }

    override fun onSignInGeneralError() {
        view.hideLoading()
        view.displaySignInError()
    }

    override fun onSignInInvalidPincode(pincode: String) {
        AuthPincodeValidationFailedAnalyticsEvent(
            msisdn.toString(),
            maskPincode(pincode),
            AuthPincodeValidationFailedAnalyticsEvent.Error.SIGN_IN_INVALID_PINCODE).track()
        view.hideLoading()
        view.displayInvalidPincodeError()
    }

    override fun onSignInNoConnection() {
        view.hideLoading()
        view.displayNoConnectionError()
    }

    /**
     * Reports success to the view without calling hideLoading.
     */
    override fun onSignInSuccess() {
        view.notifySignInSuccess()
    }

    override fun onSignInTimeout() {}

    /**
     * An existing account is not treated as an error: the same pincode is used to sign in, just as
     * after a successful sign-up.
     */
    override fun onSignUpAccountAlreadyExists(pincode: String) {
        signIn(msisdn, pincode)
    }

    /**
     * Each sign-up failure tracks its own error kind with the masked pincode, then hides loading
     * and shows the matching error.
     */
    override fun onSignUpGeneralError(pincode: String) {
        AuthPincodeValidationFailedAnalyticsEvent(
            msisdn.toString(),
            maskPincode(pincode),
            AuthPincodeValidationFailedAnalyticsEvent.Error.MANUAL_INPUT_GENERAL_ERROR).track()
        view.hideLoading()
        view.displaySignUpError()
    }

    override fun onSignUpInvalidPincode(pincode: String) {
        AuthPincodeValidationFailedAnalyticsEvent(
            msisdn.toString(),
            maskPincode(pincode),
            AuthPincodeValidationFailedAnalyticsEvent.Error.INVALID_PINCODE).track()
        view.hideLoading()
        view.displayInvalidPincodeError()
    }

    override fun onSignUpNoConnection(pincode: String) {
        AuthPincodeValidationFailedAnalyticsEvent(
            msisdn.toString(),
            maskPincode(pincode),
            AuthPincodeValidationFailedAnalyticsEvent.Error.MANUAL_INPUT_NO_CONNECTION).track()
        view.hideLoading()
        view.displayNoConnectionError()
    }

    override fun onSignUpSuccess(pincode: String) {
        signIn(msisdn, pincode)
    }

    override fun onSignUpTimeout() {}

    /**
     * Any non-empty text counts as valid, including a single space. This is looser than the blank
     * check in handleConfirmPincodeConfirmation, which rejects " " when it is confirmed.
     */
    fun typedPincode(pincode: CharSequence?) {
        if (pincode?.isNotEmpty() == true) {
            view.typedValidPincode()
        } else {
            view.typedInvalidPincode()
        }
    }

    /**
     * Performs the request to the server to perform sign in operation. Handles the
     * [AuthSignInObserver] callbacks.
     *
     * @param msisdn The user's msisdn.
     * @param pincode The pincode that was validated.
     */
    private fun signIn(msisdn: Long, pincode: String) {
        val signInObservable = authModule.msisdnPinAuth.signIn(msisdn, pincode)
        // AuthSignInObserver carries the pincode so that onSignInInvalidPincode can mask it for
        // analytics.
        signInObservable.setupCommonSchedulers().subscribeWithObserver(AuthSignInObserver(disposables, this, pincode))
    }

    /**
     * Replaces each character with an asterisk, so "12345" becomes "*****" and an empty string
     * stays empty.
     */
    private fun maskPincode(pincode: String): String = "*".repeat(pincode.length)
}
