package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer

import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import io.reactivex.disposables.CompositeDisposable

/**
 * Observer of the sign in use case.
 */
class AuthSignInObserver(pendingDisposables: CompositeDisposable,
                                  private val onNextHandler: OnNextHandler,
                                  private val pincode: String = "") : BaseSingleObserver<AuthSignInResponse>(pendingDisposables) {

    /**
     * A thrown error becomes the same general error as an unexpected code, so the handler cannot
     * tell the two apart.
     */
    override fun onError(e: Throwable) {
        super.onError(e) // Handle generic error
        onNextHandler.onSignInGeneralError()
    }

    override fun onSuccess(authSignInResponse: AuthSignInResponse) {
        // Codes not listed here fall through to the general error, including any added to
        // ResponseCode later.
        when (authSignInResponse.responseCode) {
            AuthSignInResponse.ResponseCode.SUCCESS -> onNextHandler.onSignInSuccess()
            AuthSignInResponse.ResponseCode.TIMEOUT -> onNextHandler.onSignInTimeout()
            AuthSignInResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE -> onNextHandler.onSignInNoConnection()
            AuthSignInResponse.ResponseCode.INVALID_PIN_CODE -> onNextHandler.onSignInInvalidPincode(pincode)
            else -> onNextHandler.onSignInGeneralError()
        }
    }

    /**
     * Handler for result callbacks.
     */
    interface OnNextHandler {

        /**
         * Callback indicating that the result of the pincode signIn returned with fail.
         */
        fun onSignInGeneralError()

        /**
         * Callbacl indicating that user try to authenticate with a invalid pincode.
         */
        fun onSignInInvalidPincode(pincode: String)

        /**
         * Callback indicating that after trying to sign in the pincode, it result in no connection exception.
         */
        fun onSignInNoConnection()

        /**
         * Callback indicating that the user was logged in with success.
         */
        fun onSignInSuccess()

        /**
         * Callback indicating that the signIn operation was timeout.
         */
        fun onSignInTimeout()
    }
}
