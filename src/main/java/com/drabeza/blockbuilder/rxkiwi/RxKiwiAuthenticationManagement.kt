/*
 * Adapts the authentication operations of a KiwiAuthenticationManagement into RxJava Singles. Most
 * methods pass their arguments to the wrapped object and convert its result with the toSingle
 * extension. The four MSISDN sign-in and sign-up methods work differently: each builds a
 * Single.create whose body gives the wrapped object a listener through a private companion helper.
 * Because Single.create is cold, nothing reaches the wrapped object until a caller subscribes, and
 * each subscription starts a new request. The helpers resolve both listener callbacks as success,
 * so MSISDN failures arrive as values rather than as Rx errors.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.blockbuilder.rxkiwi.extensions.toSingle
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Holds no state except the wrapped object, which the companion helpers reach through their self
 * parameter.
 */
class RxKiwiAuthenticationManagement(private val kiwiAuthenticationManagement: KiwiAuthenticationManagement) {

    /*****************
     * CHECK OPERATIONS
     ******************/

    fun checkMsisdnExists(msisdn: Long): Single<CheckCredentialExistsStatus> {
        return kiwiAuthenticationManagement.checkMsisdnExists(msisdn).toSingle()
    }

    /*****************
     * LINK OPERATIONS
     ******************/

    fun linkAccountWithEmailAndPassword(email: String,
                                        password: String): Single<LinkAccountCredentialResponse> {
        return kiwiAuthenticationManagement
                .linkAccountWithEmailAndPassword(email, password).toSingle()
    }

    /*****************
     * LOGOUT OPERATIONS
     ******************/

    fun logout(): Single<LogoutResultStatus> {
        return kiwiAuthenticationManagement.logout().toSingle()
    }

    /*****************
     * FETCH OPERATIONS
     ******************/

    fun retrieveAuthenticationToken(): Single<String> {
        return kiwiAuthenticationManagement.retrieveAuthenticationToken().toSingle()
    }

    /*****************
     * LOGIN OPERATIONS
     ******************/

    fun signInWithEmailAndPassword(email: String, password: String): Single<SignInResponse> {
        return kiwiAuthenticationManagement.signInWithEmailAndPassword(email, password).toSingle()
    }

    /**
     * Differs from signInWithEmailAndPassword only in which SDK method it calls; the result is
     * converted the same way.
     */
    fun signInWithEmailAndPasswordSkipValidation(email: String, password: String): Single<SignInResponse> {
        return kiwiAuthenticationManagement.signInWithEmailAndPasswordSkipValidation(email, password).toSingle()
    }

    fun signInWithFacebookToken(token: String): Single<SignInResponse> {
        return kiwiAuthenticationManagement.signInWithFacebookToken(token).toSingle()
    }

    /**
     * The SDK call waits until subscription. The emitted SignInResponse may describe a failure,
     * because the helper routes the listener's onError into onSuccess, so callers must inspect the
     * response instead of relying on onError.
     */
    fun signInWithMsisdn(msisdn: Long, pincodeTimeout: Int): Single<SignInResponse> {
        return Single.create<SignInResponse> { subscriber ->
            signInWithMsisdnSubscription(this, msisdn, pincodeTimeout, subscriber)
        }
    }

    /**
     * Has the same shape as signInWithMsisdn but supplies the pincode directly instead of a
     * timeout; failures likewise come back as a SignInResponse value.
     */
    fun signInWithMsisdnAndPincode(msisdn: Long, pincode: String): Single<SignInResponse> {
        return Single.create<SignInResponse> { subscriber ->
            signInWithMsisdnAndPincodeSubscription(this, msisdn, pincode, subscriber)
        }
    }

    /*****************
     * REGISTER OPERATIONS
     ******************/

    fun signUpWithEmailAndPassword(email: String, password: String): Single<SignUpResponse> {
        return kiwiAuthenticationManagement.signUpWithEmailAndPassword(email, password).toSingle()
    }

    fun signUpWithFacebookToken(token: String): Single<SignUpResponse> {
        return kiwiAuthenticationManagement.signUpWithFacebookToken(token).toSingle()
    }

    /**
     * Emits only the SignUpResultStatus taken from the SDK's SignUpResponse, for both the success
     * and the error callback, so the listener never makes this Single signal an error.
     */
    fun signUpWithMsisdn(msisdn: Long, pincodeTimeout: Int): Single<SignUpResultStatus> {
        return Single.create<SignUpResultStatus> { subscriber ->
            signUpWithMsisdnSubscription(this, msisdn, pincodeTimeout, subscriber)
        }
    }

    /**
     * Pincode counterpart of signUpWithMsisdn; it drops the rest of the SignUpResponse in the same
     * way.
     */
    fun signUpWithMsisdnAndPincode(msisdn: Long, pincode: String): Single<SignUpResultStatus> {
        return Single.create<SignUpResultStatus> { subscriber ->
            signUpWithMsisdnAndPincodeSubscription(this, msisdn, pincode, subscriber)
        }
    }


    /*****************
     * PRIVATE METHODS
     ******************/

    companion object {
        /**
         * Runs inside the Single.create body for signUpWithMsisdn. Because it lives in the
         * companion object it has no outer instance, so it reaches the wrapped management object
         * through self.
         */
        @Suppress("NAME_SHADOWING")
        private fun signUpWithMsisdnSubscription(self: RxKiwiAuthenticationManagement,
                                                 msisdn: Long,
                                                 pincodeTimeout: Int,
                                                 subscriber: SingleEmitter<SignUpResultStatus>) {
            self.kiwiAuthenticationManagement.signUpWithMsisdn(msisdn,
                    pincodeTimeout,
                    object : MsisdnPinAuthenticationSignUpListener {
                        override fun onSuccess(signUpResponse: SignUpResponse) =
                                subscriber.onSuccess(signUpResponse.signUpResultStatus)

                        // The error is mapped to onSuccess with the status from the response, so a
                        // rejected sign-up completes the Single normally with that status.
                        override fun onError(signUpResponse: SignUpResponse) =
                                subscriber.onSuccess(signUpResponse.signUpResultStatus)
                    })
        }

        /**
         * Identical to signUpWithMsisdnSubscription except that it calls the pincode variant of
         * the SDK method.
         */
        @Suppress("NAME_SHADOWING")
        private fun signUpWithMsisdnAndPincodeSubscription(self: RxKiwiAuthenticationManagement,
                                                           msisdn: Long,
                                                           pincode: String,
                                                           subscriber: SingleEmitter<SignUpResultStatus>) {
            self.kiwiAuthenticationManagement.signUpWithMsisdnAndPincode(msisdn,
                    pincode,
                    object : MsisdnPinAuthenticationSignUpListener {
                        override fun onSuccess(signUpResponse: SignUpResponse) =
                                subscriber.onSuccess(signUpResponse.signUpResultStatus)

                        override fun onError(signUpResponse: SignUpResponse) =
                                subscriber.onSuccess(signUpResponse.signUpResultStatus)
                    })
        }

        /**
         * Forwards the whole SignInResponse to the emitter, not just a status field.
         */
        @Suppress("NAME_SHADOWING")
        private fun signInWithMsisdnAndPincodeSubscription(self: RxKiwiAuthenticationManagement,
                                                           msisdn: Long,
                                                           pincode: String,
                                                           subscriber: SingleEmitter<SignInResponse>) {
            self.kiwiAuthenticationManagement.signInWithMsisdnAndPincode(msisdn, pincode,
                    object : MsisdnPinAuthenticationSignInListener {
                        override fun onSuccess(signInResponse: SignInResponse) =
                                subscriber.onSuccess(signInResponse)

                        // A failed sign-in is emitted as success carrying the response, so the
                        // subscriber receives it through onSuccess.
                        override fun onError(signInResponse: SignInResponse) =
                                subscriber.onSuccess(signInResponse)
                    })
        }

        /**
         * Backs signInWithMsisdn. Each subscription to that Single calls this once and passes a
         * new listener bound to that subscription's emitter.
         */
        @Suppress("NAME_SHADOWING")
        private fun signInWithMsisdnSubscription(self: RxKiwiAuthenticationManagement,
                                                 msisdn: Long,
                                                 pincodeTimeout: Int,
                                                 subscriber: SingleEmitter<SignInResponse>) {
            self.kiwiAuthenticationManagement.signInWithMsisdn(msisdn,
                    pincodeTimeout,
                    object : MsisdnPinAuthenticationSignInListener {
                        override fun onSuccess(signInResponse: SignInResponse) =
                                subscriber.onSuccess(signInResponse)

                        override fun onError(signInResponse: SignInResponse) =
                                subscriber.onSuccess(signInResponse)
                    })
        }
    }

}
