/*
 * Drives the phone-number screen of the msisdn pincode login, from validating typed input to a
 * sign-in, a sign-up or the pincode screen. onSendSmsClick validates and stores the msisdn, then
 * either asks the view for SMS permission or requests a pincode from the backend. If permission is
 * granted, checkMsisdnExists chooses sign-in or sign-up; if it is denied, a pincode is requested
 * instead. The three observers report back through the OnNextHandler methods implemented here, and
 * a sign-up that succeeds or finds an existing account continues with a sign-in using the last
 * received pincode. The stored msisdn is shared by every step, and each flow method returns
 * without doing anything while it is null, so a valid onSendSmsClick must come first.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.presenter

import com.drabeza.blockbuilder.analytics.firebase.interaction.LoginFirebasePhoneContinueErrorEvent
import com.drabeza.blockbuilder.analytics.firebase.interaction.LoginFirebasePhoneContinueSuccessEvent
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.analytics.adjust.EvPhoneConfirmPhoneAdjustAnalyticsEvent
import com.drabeza.blockbuilder.auth.configuration.AuthConfigurationManager
import com.drabeza.blockbuilder.auth.domain.entities.Msisdn
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthRequestedPincodeSuccessfullyAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeRequestFailedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeRequestSucceedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeRequestedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthPincodeValidationFailedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthRequestedPincodeSuccessfullyAnalyticsEventV2
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenCancelClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenMsisdnErrorAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenNextButtonClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenResendCodeClickAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer.AuthRequestPincodeObserver
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer.AuthSignInObserver
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer.AuthSignUpObserver
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.usecases.PersistUserMsisdn
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view.InputMsisdnAuthView
import com.drabeza.blockbuilder.auth.utils.isValidMsisdn
import com.drabeza.blockbuilder.auth.utils.replaceMsisdnSpecialChars
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.core.extensions.subscribeWithObserver
import com.drabeza.blockbuilder.flow.BasePresenter

/**
 * Presenter for the input msisdn screen of the msisdn pincode auth.
 */
internal class InputMsisdnAuthPresenter(private val view: InputMsisdnAuthView,
                                        private val authModule: AuthModule,
                                        private val persistUserMsisdn: PersistUserMsisdn,
                                        private val authConfigurationManager: AuthConfigurationManager) : BasePresenter(),
    AuthRequestPincodeObserver.OnNextHandler,
    AuthSignInObserver.OnNextHandler,
    AuthSignUpObserver.OnNextHandler {

    companion object {
        /**
         * Compared with the typed text's length after replaceMsisdnSpecialChars; reaching it hides
         * the keyboard in typedMsisdn.
         */
        private const val MSISDN_LENGTH = 11
    }

    /**
     * Null until onSendSmsClick gets valid input, and replaced on each later valid submit; an
     * invalid submit leaves the previous value in place.
     */
    private var msisdn: Msisdn? = null

    // MSISDN

    private fun handleCheckMsisdnError(error: Throwable) {
        // The throwable is ignored, so any failure of checkMsisdnExists is shown to the user as a
        // connection error.
        view.displayNoConnectionError()
    }

    private fun handleCheckMsisdnResult(isRegistered: Boolean) {
        // Both branches ask the backend to send a new pincode; neither one uses the last received
        // pincode.
        if (isRegistered) {
            signInWithPincodeRequest()
        } else {
            signUpWithPincodeRequest()
        }
    }

    private fun navigateToInputPincodeScreen() {
        // With no stored msisdn this returns without navigating.
        val msisdn = this.msisdn ?: return
        view.notifyInputPincodeIsNeeded(msisdn.toLong())
    }

    private fun requestPincode() {
        val msisdn = this.msisdn ?: return
        // The loading state is shown before the request, and the result arrives through the
        // onRequestPincode callbacks below.
        view.displayRequestingPincodeLoading()

        // we will start listening for the validation sms in case if it's available in this cenario
        view.startListeningForValidationSms()

        // The observer is built without isPincodeResent, so onRequestPincodeSuccess receives its
        // default of false here, including on the resend path.
        authModule.msisdnPinAuth.requestPincode(
            msisdn = msisdn.toLong()
        ).setupCommonSchedulers()
            .subscribeWithObserver(AuthRequestPincodeObserver(disposables, this))
    }

    private fun signInWithLastReceivedPincode() {
        val msisdn = this.msisdn ?: return
        // retrieveLastReceivedPincode runs first and its value feeds signIn; a failure in either
        // step reaches AuthSignInObserver.onError and ends in onSignInGeneralError.
        val signInLastReceivedPincodeSingle = with(authModule.msisdnPinAuth) {
            retrieveLastReceivedPincode().flatMap { lastReceivedPincode ->
                signIn(
                    msisdn = msisdn.toLong(),
                    pincode = lastReceivedPincode
                )
            }
        }
        // Disposal goes through the presenter's shared disposables, which the observer receives.
        signInLastReceivedPincodeSingle.setupCommonSchedulers()
            .subscribeWithObserver(AuthSignInObserver(disposables, this))
    }

    private fun signInWithPincodeRequest() {
        val msisdn = this.msisdn ?: return
        // No pincode is passed to the observer, so its empty default is what
        // onSignInInvalidPincode would receive.
        authModule.msisdnPinAuth.signIn(msisdn = msisdn.toLong())
            .setupCommonSchedulers()
            .subscribeWithObserver(AuthSignInObserver(disposables, this))
    }

    private fun signUpWithPincodeRequest() {
        val msisdn = this.msisdn ?: return
        // The observer gets no pincode, so every sign-up callback receives an empty string, and
        // that empty string is what the failure analytics record.
        authModule.msisdnPinAuth.signUp(msisdn = msisdn.toLong())
            .setupCommonSchedulers()
            .subscribeWithObserver(AuthSignUpObserver(disposables, this))
    }

    // Popup (Input msisdn confirmation) "Cancel" button

    fun onCancelResendCodeClick() {
        // Only restores the content layout; the stored msisdn stays set.
        InputMsisdnAuthScreenCancelClickAnalyticsEvent().track()
        view.displayContentLayout()
    }

    // Clear button

    fun onClearMsisdnClick() {
        // Clears the view's field only; the stored msisdn is not reset.
        view.clearMsisdn()
    }

    // Runtime Permissions

    fun onPermissionsDenied() {
        // Without SMS permission the flow falls back to asking the backend for a pincode.
        requestPincode()
    }

    fun onPermissionsGranted() {
        val msisdn = this.msisdn ?: return
        // The loading state is shown before the lookup, and it stays until one of the sign-in or
        // sign-up callbacks replaces it.
        view.displayValidatingPincodeLoading()
        // The lookup subscribes with lambdas instead of an observer, so it is added to disposables
        // explicitly so it is disposed along with the others.
        disposables.add(authModule.msisdnPinAuth.checkMsisdnExists(msisdn = msisdn.toLong())
            .setupCommonSchedulers()
            .subscribe({ isRegistered ->
                handleCheckMsisdnResult(isRegistered)
            }, { throwable ->
                handleCheckMsisdnError(throwable)
            }))
    }

    // AuthRequestPincodeObserver.OnNextHandler

    override fun onRequestPincodeError(error: AuthRequestPincodeObserver.RequestPincodeError) {
        // The message is picked in order: the response code's message, then the throwable's
        // message, then a fixed fallback. A thrown exception has no response code, so its own
        // message is used.
        msisdn?.let { msisdn ->
            AuthPincodeRequestFailedAnalyticsEvent(
                msisdn = msisdn.toString(),
                errorMessage = error.responseCode?.message
                    ?: error.throwable?.message
                    ?: "error_message_unknown"
            ).track()
        }
        // The error is displayed even when no msisdn is stored; only the analytics event depends
        // on it.
        view.displayErrorRequestingPincode()
    }

    override fun onRequestPincodeNoConnection() {
        msisdn?.let { msisdn ->
            AuthPincodeRequestFailedAnalyticsEvent(
                msisdn = msisdn.toString(),
                errorMessage = "no_connection"
            ).track()
        }
        view.displayNoConnectionError()
    }

    override fun onRequestPincodeSuccess(isPincodeResent: Boolean) {
        // Three success events are tracked for the same msisdn before navigation.
        msisdn?.let { msisdn ->
            AuthPincodeRequestSucceedAnalyticsEvent(msisdn.toString()).track()
            AuthRequestedPincodeSuccessfullyAnalyticsEvent(msisdn = msisdn.toString()).track()
            AuthRequestedPincodeSuccessfullyAnalyticsEventV2(msisdn = msisdn.toString()).track()
        }
        navigateToInputPincodeScreen()
    }

    // Popup (Dont receive the code) "Resend Code" button

    fun onResendCodeClick() {
        InputMsisdnAuthScreenResendCodeClickAnalyticsEvent().track()
        // Repeats the request for the stored msisdn; with none stored it does nothing.
        requestPincode()
    }

    // Send Sms button

    fun onSendSmsClick(msisdn: String?) {
        InputMsisdnAuthScreenNextButtonClickAnalyticsEvent().track()
        // Both events are tracked before validation, so every click counts, valid or not.
        EvPhoneConfirmPhoneAdjustAnalyticsEvent().track()

        // Checking whether the MSISDN is valid.
        if (msisdn?.isValidMsisdn() == true) {
            // Storing the MSISDN
            val userMsisdn = Msisdn.fromString(msisdn)
            // Stored before the permission or pincode step so that the later asynchronous
            // callbacks can read it.
            this.msisdn = userMsisdn
            // Persisted immediately, before any backend call has succeeded.
            persistUserMsisdn.execute(userMsisdn.toLong()) // Saving the msisdn for future usage
            // Tracking when we have valid msisdn
            AuthPincodeRequestedAnalyticsEvent(msisdn = userMsisdn.toString()).track()
            LoginFirebasePhoneContinueSuccessEvent().track()

            // If we are configured to directly read the sms , we are going to request the sms permission
            // If the permission is granted, we are going directly to retrieve the pincode and start logging the user.
            // In case there is some issue automatically retrieving the pincode, we are going to request it to the backend.
            if (authConfigurationManager.useAutomaticSmsPinRetrieval) {
                // The view's answer returns through onPermissionsGranted or onPermissionsDenied.
                view.requestSmsPermission()
            } else {
                // If we reached this, it means that we are not configured to try to auto detect the pincode,
                // so we can just go and request it now.
                requestPincode()
            }
        } else {
            // Tracking when we have invalid msisdn
            AuthPincodeRequestedAnalyticsEvent(
                msisdn = msisdn ?: "null",
                error = AuthPincodeRequestedAnalyticsEvent.Error.INVALID_MSISDN
            ).track()
            InputMsisdnAuthScreenMsisdnErrorAnalyticsEvent().track()
            LoginFirebasePhoneContinueErrorEvent().track()
            // this.msisdn is not cleared here, so a later resend still targets the last valid
            // number.
            view.displayInvalidMsisdnError()
        }
    }

    // AuthSignInObserver.OnNextHandler

    override fun onSignInGeneralError() {
        // Unknown response codes and thrown errors both end up here through AuthSignInObserver.
        view.displaySignInError()
    }

    override fun onSignInNoConnection() {
        view.displayNoConnectionError()
    }

    override fun onSignInSuccess() {
        view.notifySignInSuccess()
    }

    override fun onSignInTimeout() {
        // After a timeout the user is sent to the pincode screen to enter the code by hand.
        navigateToInputPincodeScreen()
    }

    override fun onSignInInvalidPincode(pincode: String) {
        // Not handled on this screen
    }

    // AuthSignUpObserver.OnNextHandler

    override fun onSignUpAccountAlreadyExists(pincode: String) {
        // An existing account is treated like a successful sign-up: both sign in with the last
        // received pincode.
        signInWithLastReceivedPincode()
    }

    override fun onSignUpGeneralError(pincode: String) {
        // msisdn is nullable here, so toString yields "null" when nothing is stored; the pincode
        // is the observer's empty default.
        AuthPincodeValidationFailedAnalyticsEvent(
            msisdn = msisdn.toString(),
            pincode = pincode,
            error = AuthPincodeValidationFailedAnalyticsEvent.Error.AUTO_DETECTED_GENERAL_ERROR
        ).track()
        view.displaySignUpError()
    }

    override fun onSignUpNoConnection(pincode: String) {
        // Same analytics shape as the general error, differing only in the error value.
        AuthPincodeValidationFailedAnalyticsEvent(
            msisdn = msisdn.toString(),
            pincode = pincode,
            error = AuthPincodeValidationFailedAnalyticsEvent.Error.AUTO_DETECTED_NO_CONNECTION
        ).track()
        view.displayNoConnectionError()
    }

    override fun onSignUpInvalidPincode(pincode: String) {
        // Not handled on this screen
    }

    override fun onSignUpSuccess(pincode: String) {
        signInWithLastReceivedPincode()
    }

    override fun onSignUpTimeout() {
        // As with a sign-in timeout, the user falls back to entering the pincode manually.
        navigateToInputPincodeScreen()
    }

    // MSISDN

    fun typedMsisdn(msisdn: CharSequence?) {
        // Check whether the MSISDN is valid. If so, shows the send sms button.
        // Otherwise hides the send sms bubble and button.
        if (msisdn?.isValidMsisdn() == true) {
            // If we are at the maximum MSISDN length, hides the keyboard.
            if (msisdn.replaceMsisdnSpecialChars().length == MSISDN_LENGTH) {
                // Only an exact match hides the keyboard: cleaned length 11 hides it, while 10
                // does not, and both still count as valid.
                view.hideInputMethod()
            }
            view.typedValidMsisdn()
        } else {
            view.typedInvalidMsisdn()
        }
    }
}
