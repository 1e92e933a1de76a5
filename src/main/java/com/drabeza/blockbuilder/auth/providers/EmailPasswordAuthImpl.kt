/*
 * Adapts email-and-password sign-in and sign-up from the reactive Kiwi authentication manager into
 * Completables that either finish or fail. Each public method makes one Kiwi call that yields a
 * response, then flatMaps it through a private mapper that inspects the result status. A status
 * accepted by the mapper becomes completion, and any other status becomes a typed exception. The
 * class holds no state besides the injected manager, so calls may be made in any order.
 */
package com.drabeza.blockbuilder.auth.providers

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.exception.EmailPasswordSignInException
import com.drabeza.blockbuilder.auth.exception.EmailPasswordSignUpException
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationManagement
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus
import io.reactivex.Completable

class EmailPasswordAuthImpl(
        private val kiwiAuthenticationManagement: RxKiwiAuthenticationManagement
) : AuthModule.EmailPasswordAuth {

    /**
     * Uses the skip-validation sign-in variant, which is why the sign-in mapper also accepts an
     * unvalidated-credential status.
     */
    override fun signIn(email: String, password: String): Completable {
        return this.kiwiAuthenticationManagement
                .signInWithEmailAndPasswordSkipValidation(email, password)
                .flatMapCompletable(::mapSignInResponseToCompletable)
    }

    override fun signUp(email: String, password: String): Completable {
        return this.kiwiAuthenticationManagement
                .signUpWithEmailAndPassword(email, password)
                .flatMapCompletable(::mapSignUpResponseToCompletable)
    }

    /**
     * Two statuses count as success, SUCCESS and SUCCESS_CREDENTIAL_NOT_VALIDATED; every other
     * status errors with EmailPasswordSignInException, whose message carries the status ordinal
     * and name for diagnosis.
     */
    private fun mapSignInResponseToCompletable(response: SignInResponse): Completable {
        return if (response.signInResultStatus != SignInResultStatus.SUCCESS
                && response.signInResultStatus != SignInResultStatus.SUCCESS_CREDENTIAL_NOT_VALIDATED) {
            Completable.error(
                    EmailPasswordSignInException(
                            "Kiwi Exception while signing in with email and password. Kiwi Sign In response status id = ${response.signInResultStatus.ordinal}, status name = ${response.signInResultStatus.name}"
                    )
            )
        } else {
            Completable.complete()
        }
    }

    /**
     * Stricter than sign-in: only SUCCESS completes, and any other status, including ones that
     * look partial, fails with EmailPasswordSignUpException carrying the status ordinal and name.
     */
    private fun mapSignUpResponseToCompletable(response: SignUpResponse): Completable {
        return if (response.signUpResultStatus == SignUpResultStatus.SUCCESS) {
            Completable.complete()
        } else {
            Completable.error(
                    EmailPasswordSignUpException(
                            "Kiwi Exception while signing up with email and password. Kiwi Sign Un response status id = ${response.signUpResultStatus.ordinal}, status name = ${response.signUpResultStatus.name}"
                    )
            )
        }
    }
}
