package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.observer

import com.drabeza.blockbuilder.auth.domain.entities.AuthSignUpResponse
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import io.reactivex.disposables.CompositeDisposable

/**
 * Observer of the sign up use case
 */
class AuthSignUpObserver(pendingDisposables: CompositeDisposable,
                                  private val onNextHandler: OnNextHandler,
                                  private val pincode: String = "") : BaseSingleObserver<AuthSignUpResponse>(pendingDisposables) {

    /**
     * A thrown error is reported only through the handler, as a general error carrying the
     * pincode; BaseSingleObserver.onError is not invoked here.
     */
    override fun onError(e: Throwable) {
        onNextHandler.onSignUpGeneralError(pincode)
    }

    override fun onSuccess(authSignUpResponse: AuthSignUpResponse) {
        // Every callback except onSignUpTimeout receives the pincode this observer was built with,
        // so the handler can attach it to analytics.
        when (authSignUpResponse.responseCode) {
            AuthSignUpResponse.ResponseCode.SUCCESS -> onNextHandler.onSignUpSuccess(pincode)
            // An existing account is reported apart from the failures; the presenter goes on to
            // sign in for it just as it does after SUCCESS.
            AuthSignUpResponse.ResponseCode.ACCOUNT_ALREADY_EXIST -> onNextHandler.onSignUpAccountAlreadyExists(pincode)
            AuthSignUpResponse.ResponseCode.TIMEOUT -> onNextHandler.onSignUpTimeout()
            AuthSignUpResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE -> onNextHandler.onSignUpNoConnection(pincode)
            AuthSignUpResponse.ResponseCode.INVALID_PINCODE -> onNextHandler.onSignUpInvalidPincode(pincode)
            AuthSignUpResponse.ResponseCode.ERROR_GENERAL -> onNextHandler.onSignUpGeneralError(pincode)
        }
    }

    /**
     * Handler for result callbacks.
     */
    interface OnNextHandler {

        /**
         * Callback indicating that a account for this msisdn already exist in the backend.
         *
         * @param pincode The pincode used for the sign up.
         */
        fun onSignUpAccountAlreadyExists(pincode: String)

        /**
         * Callback indicating that the result of the msisdn pincode sign up returned with fail.
         *
         * @param pincode The pincode used for the sign up.
         */
        fun onSignUpGeneralError(pincode: String)

        /**
         * Callback indicating that the user try to sign up with a invalid pincode.
         *
         * @param pincode The pincode used for the sign up.
         */
        fun onSignUpInvalidPincode(pincode: String)

        /**
         * Callback indicating that after trying to sign up with a pincode, it result in no connection exception.
         *
         * @param pincode The pincode used for the sign up.
         */
        fun onSignUpNoConnection(pincode: String)

        /**
         * Callbacl indicating the user was signed up with success.
         *
         * @param pincode The pincode used for the sign up.
         */
        fun onSignUpSuccess(pincode: String)

        /**
         * Callback indicating that the msisdn sign up for this pincode timeout.
         */
        fun onSignUpTimeout()
    }
}
