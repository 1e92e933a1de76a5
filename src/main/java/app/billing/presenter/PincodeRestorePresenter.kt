/*
 * Handles pincode entry for restoring a subscription tied to a phone number received from an
 * earlier screen. onMsisdnReceived must run first: it stores the number and sets up the view
 * listeners, and both the pincode check and the resend read that stored value. onPincodeEntered
 * sends the number and pincode through restoreWithPincode, while resendPincode repeats the
 * authentication request. Each subscription goes into pendingDisposables, and every result handler
 * hides the loading state before showing its outcome. Error codes from the pincode check are also
 * tracked as analytics events.
 */
package app.billing.presenter

import app.repository.BillingRepository
import app.login.PincodeView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithAuthenticationResponse
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithPincodeResponse
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import org.apache.commons.lang3.StringUtils
import authevents.AuthAnalyticsEvent

class PincodeRestorePresenter(
    private val view: PincodeView,
    private val billingRepository: BillingRepository
) : BasePresenter2() {

    /**
     * Stays 0 until onMsisdnReceived runs, so a request made before that would carry 0 as the
     * number.
     */
    private var msisdn: Long = 0

    fun onMsisdnReceived(msisdn: Long) {
        this.msisdn = msisdn
        view.setupListeners()
    }

    fun onPincodeTyped(typedPincode: CharSequence?) {
        // A null input counts as length 0. Any non-empty text, even spaces only, is reported as
        // valid while typing, and the stricter blank check happens on entry.
        if ((typedPincode?.length ?: 0) > 0) {
            view.typedValidPincode()
        } else {
            view.typedInvalidPincode()
        }
    }

    fun onPincodeEntered(pincode: String?) {
        AuthAnalyticsEvent(if (pincode == null) "null_pincode" else "pincode_entered", 0).track()

        // StringUtils.isBlank rejects empty and whitespace-only strings. For example, "   " shows
        // the invalid-pincode error and sends no request.
        if (pincode != null && !StringUtils.isBlank(pincode)) {
            view.displayValidatingPincodeLoading()
            pendingDisposables.add(
                billingRepository
                    .restoreWithPincode(msisdn, pincode)
                    .setupCommonSchedulers()
                    .subscribe(
                        { onSuccessRestoreWithPincode(it) },
                        { onErrorRestoreWithPincode(it) }
                    )
            )
        } else {
            view.displayInvalidPincodeError()
        }
    }

    fun resendPincode() {
        view.displayResendingPincodeLoading()
        pendingDisposables.add(
            billingRepository.restoreWithAuthentication(msisdn)
                .setupCommonSchedulers()
                .subscribe { onRestoreWithAuthenticationResponse(it) }
        )
    }

    private fun onRestoreWithAuthenticationResponse(it: RestoreWithAuthenticationResponse) {
        view.hideLoading()
        // SUCCESS and any other unlisted code reach the empty else branch, so after hideLoading
        // the view is left as it is. Each listed error code shows either the no-connection error
        // or the request-pincode error.
        when (it.responseCode) {
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE -> {
                view.displayNoConnectionError()
            }
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_NO_SUBSCRIPTION_FOUND,
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_SUBSCRIPTION_CANCELED -> {
                view.displayRequestPincodeError()
            }
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_INVALID_PINCODE,
            RestoreWithAuthenticationResponse.ResponseCode.ERROR_GENERAL -> {
                view.displayRequestPincodeError()
            }
            else -> {
            }
        }
    }

    private fun onSuccessRestoreWithPincode(it: RestoreWithPincodeResponse) {
        view.hideLoading()

        // Each error branch passes its response code to trackRestoreError before updating the
        // view. SUCCESS tracks a default AuthAnalyticsEvent instead.
        when (it.responseCode) {
            RestoreWithPincodeResponse.ResponseCode.SUCCESS -> {
                AuthAnalyticsEvent().track()
                view.showPincodeSent()
            }
            // Missing, canceled and expired subscriptions lead to the resend prompt rather than
            // the generic request-pincode error.
            RestoreWithPincodeResponse.ResponseCode.ERROR_NO_SUBSCRIPTION_FOUND,
            RestoreWithPincodeResponse.ResponseCode.ERROR_SUBSCRIPTION_CANCELED,
            RestoreWithPincodeResponse.ResponseCode.ERROR_SUBSCRIPTION_EXPIRED -> {
                trackRestoreError(it.responseCode)
                view.showResendPrompt()
            }
            RestoreWithPincodeResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE -> {
                trackRestoreError(it.responseCode)
                view.displayNoConnectionError()
            }
            RestoreWithPincodeResponse.ResponseCode.ERROR_GENERAL,
            RestoreWithPincodeResponse.ResponseCode.ERROR_INVALID_PINCODE -> {
                trackRestoreError(it.responseCode)
                view.displayRequestPincodeError()
            }
            else -> {
            }
        }
    }

    /**
     * A thrown error shows the same request-pincode error as the ERROR_GENERAL and
     * ERROR_INVALID_PINCODE codes, but tracks no analytics event.
     */
    private fun onErrorRestoreWithPincode(it: Throwable) {
        view.hideLoading()
        view.displayRequestPincodeError()
    }

    private fun trackRestoreError(
        restoreWithPincodeErrorResponseCode: RestoreWithPincodeResponse.ResponseCode
    ) {
        // The event label comes from the response code's analyticsTrackingValue.
        AuthAnalyticsEvent(restoreWithPincodeErrorResponseCode.analyticsTrackingValue, 1).track()
    }

}
