package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer

import com.drabeza.blockbuilder.auth.domain.entities.AuthRequestPincodeResponse
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import io.reactivex.disposables.CompositeDisposable

/**
 * Observer for the request request pincode.
 */
class AuthRequestPincodeObserver(pendingDisposables: CompositeDisposable,
                                          private val onNextHandler: OnNextHandler,
                                          private val isPincodeResent: Boolean = false) : BaseSingleObserver<AuthRequestPincodeResponse>(pendingDisposables) {

    /**
     * A thrown error goes to the base class first, then reaches the handler as a
     * RequestPincodeError with only the throwable set and a null response code.
     */
    override fun onError(e: Throwable) {
        super.onError(e) // Handle generic error
        onNextHandler.onRequestPincodeError(RequestPincodeError(throwable = e))
    }

    override fun onSuccess(authRequestPincodeResponse: AuthRequestPincodeResponse) {
        // Receiving a response does not mean success; only SUCCESS counts as a requested pincode.
        when (authRequestPincodeResponse.responseCode) {
            AuthRequestPincodeResponse.ResponseCode.SUCCESS ->
                onNextHandler.onRequestPincodeSuccess(isPincodeResent)
            // A missing network reported in the response gets its own callback instead of the
            // error path.
            AuthRequestPincodeResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE -> // TODO: Analytics
                onNextHandler.onRequestPincodeNoConnection()
            // Every remaining listed code becomes a RequestPincodeError with only the response
            // code set, so the handler receives exactly one of the two fields.
            AuthRequestPincodeResponse.ResponseCode.UNKNOWN_ERROR,
            AuthRequestPincodeResponse.ResponseCode.ERROR_INVALID_MSISDN,
            AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_INVALID_CONFIGURATION,
            AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_SENDING_PINCODE,
            AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_PARSING_RESPONSE,
            AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_UNEXPECTED_RESPONSE,
            AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_UNKNOWN,
            AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_COULD_NOT_DETECT_CARRIER ->
                onNextHandler.onRequestPincodeError(RequestPincodeError(authRequestPincodeResponse.responseCode))
        }
    }

    /**
     * Handler for result callbacks.
     */
    interface OnNextHandler {

        /**
         * Callback indicating that the result of the request pincode returned with fail.
         */
        fun onRequestPincodeError(error: AuthRequestPincodeObserver.RequestPincodeError)

        /**
         * Callback indicating that after trying to requesting the pincode, it result in no connection exception.
         */
        fun onRequestPincodeNoConnection()

        /**
         * Callback indicating that the pincode was requested with success.
         */
        fun onRequestPincodeSuccess(isPincodeResend: Boolean)
    }

    /**
     * Information about the pincode request error.
     */
    class RequestPincodeError(val responseCode: AuthRequestPincodeResponse.ResponseCode? = null,
                              val throwable: Throwable? = null)
}
