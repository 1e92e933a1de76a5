/*
 * Turns SDK callbacks from the authenticated restore into a single
 * RestoreWithAuthenticationResponse on the emitter. Every outcome, including failures, is
 * delivered through onSuccess with a response code and the msisdn, so subscribers branch on
 * responseCode instead of an error path. Only a successful restore also carries the SDK response
 * and may fire an analytics event.
 */
package app.subscription

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithAuthenticationResponse
import app.analytics.events2.GenericScreenEvent
import io.reactivex.SingleEmitter

class RestoreWithAuthenticationCallback(
    private val emitter: SingleEmitter<RestoreWithAuthenticationResponse>,
    private val msisdn: Long,
    private val repository: RestoreSubscriptionRepository
) : AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> {

    /**
     * Reported as a result code rather than an error, so the Single still succeeds and the caller
     * sees ERROR_MISSING_RECEIVE_SMS_PERMISSION.
     */
    override fun onMissingReceiveSMSPermission() {
        emitter.onSuccess(
            RestoreWithAuthenticationResponse(
            responseCode = RestoreWithAuthenticationResponse.ResponseCode.ERROR_MISSING_RECEIVE_SMS_PERMISSION,
            msisdn =  msisdn
        ))
    }

    /**
     * NO_SUBSCRIPTION_FOUND, INVALID_PINCODE and SUBSCRIPTION_CANCELED keep their own codes; any
     * other status becomes ERROR_GENERAL.
     */
    override fun onError(response: RestoreSubscriptionResponse?) {
        response?.let {
            when(it.status) {
                ResponseStatus.NO_SUBSCRIPTION_FOUND -> {
                    emitter.onSuccess(RestoreWithAuthenticationResponse(
                        responseCode = RestoreWithAuthenticationResponse.ResponseCode.ERROR_NO_SUBSCRIPTION_FOUND,
                        msisdn =  msisdn
                    ))
                }
                ResponseStatus.INVALID_PINCODE -> {
                    emitter.onSuccess(RestoreWithAuthenticationResponse(
                        responseCode = RestoreWithAuthenticationResponse.ResponseCode.ERROR_INVALID_PINCODE,
                        msisdn =  msisdn
                    ))
                }
                ResponseStatus.SUBSCRIPTION_CANCELED -> {
                    emitter.onSuccess(RestoreWithAuthenticationResponse(
                        responseCode = RestoreWithAuthenticationResponse.ResponseCode.ERROR_SUBSCRIPTION_CANCELED,
                        msisdn =  msisdn
                    ))
                }
                else -> {
                    emitter.onSuccess(RestoreWithAuthenticationResponse(
                        responseCode = RestoreWithAuthenticationResponse.ResponseCode.ERROR_GENERAL,
                        msisdn =  msisdn
                    ))
                }
            }
        }
    }

    /**
     * Network loss gets its own code, so callers can tell it apart from ERROR_GENERAL.
     */
    override fun onNetworkUnavailable() {
        emitter.onSuccess(RestoreWithAuthenticationResponse(
            responseCode = RestoreWithAuthenticationResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE,
            msisdn =  msisdn
        ))
    }

    /**
     * A missing subscription falls back to an empty sku, so the screen event is tracked only for a
     * non-blank sku. The SUCCESS response, carrying the SDK response, is emitted in either case.
     */
    override fun onSuccess(response: RestoreSubscriptionResponse?) {
        response?.let {
            val sku = it.subscription?.sku ?: ""
            if(!sku.isBlank()) {
                GenericScreenEvent(sku, 4).track()
            }

            emitter.onSuccess(RestoreWithAuthenticationResponse(
                responseCode = RestoreWithAuthenticationResponse.ResponseCode.SUCCESS,
                subscribeResponse = it,
                msisdn = msisdn
            ))
        }
    }

    /**
     * A timeout has its own TIMEOUT code, separate from the error codes set in onError.
     */
    override fun onTimeout() {
        emitter.onSuccess(RestoreWithAuthenticationResponse(
            responseCode = RestoreWithAuthenticationResponse.ResponseCode.TIMEOUT,
            msisdn =  msisdn
        ))
    }

}
