/*
 * Exposes MSISDN and pincode authentication built on two reactive Kiwi managers. One manager
 * handles existence checks and sign-in or sign-up, and the other sends pincodes and reads the last
 * one received. The pincode timeout comes from the configuration manager. Most methods only map
 * Kiwi results into domain entities, leaving status checks to callers. Only the existence check
 * turns unexpected statuses into errors.
 */
package com.drabeza.blockbuilder.auth.providers

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.configuration.AuthConfigurationManager
import com.drabeza.blockbuilder.auth.domain.entities.AuthRequestPincodeResponse
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignUpResponse
import com.drabeza.blockbuilder.auth.domain.mappers.toAuthRequestPincodeResponse
import com.drabeza.blockbuilder.auth.domain.mappers.toAuthSignInResponse
import com.drabeza.blockbuilder.auth.domain.mappers.toAuthSignUpResponse
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationMsisdnPinManagement
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus
import io.reactivex.Single

class MsisdnPinAuthImpl(
        private val kiwiAuthenticationManagement: RxKiwiAuthenticationManagement,
        private val kiwiAuthenticationMsisdnPinManagement: RxKiwiAuthenticationMsisdnPinManagement,
        private val authConfigurationManager: AuthConfigurationManager
) : AuthModule.MsisdnPinAuth {

    /**
     * Returns false only when Kiwi reports that the number definitely does not exist. Any other
     * status, such as a server failure, errors with CheckMsisdnError holding the raw status, so
     * callers can tell "absent" apart from "unknown".
     */
    override fun checkMsisdnExists(msisdn: Long): Single<Boolean> {
        return this.kiwiAuthenticationManagement
                .checkMsisdnExists(msisdn)
                .flatMap { status ->
                    when (status) {
                        CheckCredentialExistsStatus.CREDENTIAL_EXISTS -> Single.just(true)
                        CheckCredentialExistsStatus.CREDENTIAL_DOES_NOT_EXIST -> Single.just(false)
                        else -> Single.error<Boolean>(AuthModule.MsisdnPinAuth.KiwiMsisdnLoginError.CheckMsisdnError(status))
                    }
                }
    }

    /**
     * The send status is mapped rather than checked, so a failed send still emits a value and the
     * caller must inspect the response.
     */
    override fun requestPincode(msisdn: Long): Single<AuthRequestPincodeResponse> {
        return this.kiwiAuthenticationMsisdnPinManagement
                .sendPincode(msisdn)
                .map { it.sendPincodeStatus.toAuthRequestPincodeResponse() }
    }

    /**
     * Passes the Kiwi result through unchanged, with no mapping or error handling.
     */
    override fun retrieveLastReceivedPincode(): Single<String> {
        return this.kiwiAuthenticationMsisdnPinManagement.retrieveLastReceivedPincode()
    }

    /**
     * The timeout is read from configuration when this method is called, not when the Single is
     * subscribed, so a later configuration change does not affect an already built Single.
     */
    override fun signIn(msisdn: Long): Single<AuthSignInResponse> {
        return this.kiwiAuthenticationManagement
                .signInWithMsisdn(msisdn, authConfigurationManager.pincodeTimeout())
                .map { it.toAuthSignInResponse() }
    }

    /**
     * Same timeout handling as the one-argument signIn; the sign-up status is mapped into the
     * response and not turned into an error.
     */
    override fun signUp(msisdn: Long): Single<AuthSignUpResponse> {
        return this.kiwiAuthenticationManagement
                .signUpWithMsisdn(msisdn, authConfigurationManager.pincodeTimeout())
                .map { it.toAuthSignUpResponse() }
    }

    /**
     * Uses a pincode the caller already holds, for example one from retrieveLastReceivedPincode,
     * and passes no timeout; the result status is mapped, not checked.
     */
    override fun signIn(msisdn: Long, pincode: String): Single<AuthSignInResponse> {
        return this.kiwiAuthenticationManagement
                .signInWithMsisdnAndPincode(msisdn, pincode)
                .map { it.toAuthSignInResponse() }
    }

    /**
     * Pincode-based counterpart of signUp; any failure status arrives inside AuthSignUpResponse
     * rather than as a stream error.
     */
    override fun signUp(msisdn: Long, pincode: String): Single<AuthSignUpResponse> {
        return this.kiwiAuthenticationManagement
                .signUpWithMsisdnAndPincode(msisdn, pincode)
                .map { it.toAuthSignUpResponse() }
    }
}
