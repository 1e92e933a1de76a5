/*
 * Handles entry of a phone number and requests a pincode for it through the billing repository,
 * then maps the outcome to the view. onMsisdnTyped gives live validity feedback while the user
 * types. onMsisdnEntered validates the final text, tracks analytics, stores the parsed Msisdn in
 * the msisdn field and sends the request. requestPincode sends again using that stored value, so
 * it depends on an earlier valid entry. Responses that lead on open the pincode screen with the
 * number as a Long, while error codes and thrown errors show the restore error.
 */
package app.billing.presenter

import app.repository.BillingRepository
import app.login.MsisdnView
import com.drabeza.blockbuilder.auth.domain.entities.Msisdn
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenMsisdnErrorAnalyticsEvent
import com.drabeza.blockbuilder.auth.utils.isValidMsisdn
import com.drabeza.blockbuilder.auth.utils.replaceMsisdnSpecialChars
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithAuthenticationResponse
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import authevents.AuthAnalyticsEvent

class MsisdnAuthPresenter(
    private val view: MsisdnView,
    private val billingRepository: BillingRepository
) : BasePresenter2() {

    /**
     * Set only by onMsisdnEntered after validation. It is read both when the request is built and
     * again when the response arrives.
     */
    private var msisdn: Msisdn? = null

    fun onInitialize() {
        view.setupListeners()
    }

    private fun sendPincodeRequest() {
        view.displayRequestingPincodeLoading()
        // Returns early when no number has been stored yet, so no request is sent.
        msisdn.let {
            if (it == null) return
        }

        // The request carries the stored Msisdn converted to a Long, and the subscription is kept
        // in pendingDisposables with the common schedulers applied.
        pendingDisposables.add(
            billingRepository.restoreWithAuthentication(
                msisdn?.toLong() ?: return
            )
                .setupCommonSchedulers()
                .subscribe({ onRestoreResponse(it) }, { onRestoreError(it) })
        )
    }

    fun showContent() {
        view.displayContentLayout()
    }

    fun requestPincode() {
        sendPincodeRequest()
    }

    fun onMsisdnEntered(msisdn: String?) {
        // The analytics label only tells a null input apart from any non-null one, so an empty or
        // invalid string still counts as entered.
        AuthAnalyticsEvent(if (msisdn == null) "null_msisdn" else "msisdn_entered", 2).track()

        // Null input and input that fails isValidMsisdn are handled alike: an error event is
        // tracked, the view shows the invalid-number error, and the stored msisdn keeps its
        // previous value.
        if (msisdn != null && msisdn.isValidMsisdn()) {
            this.msisdn = Msisdn.fromString(msisdn)
            sendPincodeRequest()
        } else {
            InputMsisdnAuthScreenMsisdnErrorAnalyticsEvent().track()
            view.displayInvalidMsisdnError()
        }
    }

    fun onMsisdnTyped(typedMsisdn: CharSequence?) {
        if (typedMsisdn != null && typedMsisdn.isValidMsisdn()) {
            //hide keyboard if user input complete msisdn
            if (typedMsisdn.replaceMsisdnSpecialChars().length == 11) {
                view.hideInputMethod()
            }
            // typedValidMsisdn is called for any valid text, whether or not the keyboard was
            // hidden.
            view.typedValidMsisdn()
        } else {
            view.typedInvalidMsisdn()
        }
    }

    private fun onRestoreResponse(it: RestoreWithAuthenticationResponse) {
        when (it.responseCode) {
            // Success, a missing SMS permission and a timeout all lead to the pincode screen. It
            // is skipped if msisdn is null.
            RestoreWithAuthenticationResponse.ResponseCode.SUCCESS,
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_MISSING_RECEIVE_SMS_PERMISSION,
            RestoreWithAuthenticationResponse.ResponseCode.TIMEOUT -> {
                msisdn.let {
                    if (it != null) {
                        view.showPincodeScreen(it.toLong())
                    }
                }
            }
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE -> {
                view.displayNoConnectionError()

            }
            // These subscription errors and the pincode or general errors below all end in the
            // same showRestoreError. They sit in separate branches but behave alike, and codes not
            // listed fall to the empty else and leave the view unchanged.
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_NO_SUBSCRIPTION_FOUND,
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_SUBSCRIPTION_CANCELED -> {
                view.showRestoreError()
            }
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_INVALID_PINCODE,
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_GENERAL -> {
                view.showRestoreError()
            }
            else -> {
            }
        }
    }

    /**
     * Any thrown error leads to the same error screen as the error response codes.
     */
    private fun onRestoreError(it: Throwable) {
        view.showRestoreError()
    }

}
