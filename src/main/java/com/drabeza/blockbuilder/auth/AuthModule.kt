/*
 * Declares the contract for the authentication module: queries about the logged user and account
 * profile, logout, account linking, and three nested providers for msisdn with pincode, email with
 * password, and Facebook sign-in. Operations return RxJava Single or Completable, so their work
 * runs only when subscribed. Failures are reported as Throwable subclasses nested in the
 * interfaces. Their private constructors limit the error kinds to those declared here.
 */
package com.drabeza.blockbuilder.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.domain.entities.AuthRequestPincodeResponse
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignUpResponse
import com.drabeza.blockbuilder.auth.domain.entities.InternalAuthPlatform
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile
import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus
import io.reactivex.Completable
import io.reactivex.Single

interface AuthModule {

    val disableMsisdnPinAuthOutsideBrazil: Boolean

    val availableAuthPlatforms: Set<InternalAuthPlatform>

    fun fetchLoggedUserAuthPlatform(): Single<AuthPlatform>

    fun fetchLoggedUserAuthCredentialInfo(): Single<AuthCredentialInfo>

    fun isUserLogged(): Single<Boolean>

    /**
     * This default negates isUserLogged, so implementations supply only that query and the two
     * answers stay consistent; an error from isUserLogged passes through unchanged.
     */
    fun isUserNotLogged(): Single<Boolean> {
        return isUserLogged()
            .map { isLogged -> isLogged.not() }
    }

    fun fetchAccountProfile(): Single<AccountProfile>

    fun logout(): Completable

    fun linkMsisdnAccountWithEmailAndPassword(email: String, password: String): Completable

    val msisdnPinAuth: MsisdnPinAuth

    val emailPasswordAuth : EmailPasswordAuth

    val facebookAuth: FacebookAuth

    interface MsisdnPinAuth {
        /**
         * Because the constructor is private, only the nested classes can extend this error, so
         * CheckMsisdnError is its only kind; it carries the status returned by the credential
         * check.
         */
        abstract class KiwiMsisdnLoginError private constructor(): Throwable() {
            class CheckMsisdnError(val status: CheckCredentialExistsStatus) : KiwiMsisdnLoginError()
        }

        fun checkMsisdnExists(msisdn: Long): Single<Boolean>
        fun signIn(msisdn: Long): Single<AuthSignInResponse>
        fun signUp(msisdn: Long): Single<AuthSignUpResponse>
        fun requestPincode(msisdn: Long): Single<AuthRequestPincodeResponse>
        fun signIn(msisdn: Long, pincode: String): Single<AuthSignInResponse>
        fun signUp(msisdn: Long, pincode: String): Single<AuthSignUpResponse>
        fun retrieveLastReceivedPincode(): Single<String>
    }

    interface EmailPasswordAuth {
        fun signIn(email: String, password: String): Completable
        fun signUp(email: String, password: String): Completable
    }

    interface FacebookAuth {
        /**
         * Both Facebook error kinds keep the full sign-up or sign-in response, so callers can
         * inspect why that step failed.
         */
        abstract class KiwiFacebookLoginError private constructor(): Throwable() {
            class SignUpError(val authSignUpResponse: AuthSignUpResponse) : KiwiFacebookLoginError()
            class SignInError(val authSignInResponse: AuthSignInResponse) : KiwiFacebookLoginError()
        }

        fun login(activity: Activity, permissions: Collection<String>): Single<AuthSignInResponse>
        fun login(fragment: Fragment, permissions: Collection<String>): Single<AuthSignInResponse>
        fun postLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun logout(): Completable
    }

    /**
     * Logout failures come only in these four kinds; the Facebook and Kiwi variants wrap the
     * underlying throwable from that step.
     */
    abstract class LogoutError private constructor() : Throwable() {
        class UserNotLoggedIn : LogoutError()
        class UnknownError : LogoutError()
        class FacebookLogoutError(val error: Throwable) : LogoutError()
        class KiwiLogoutError(val error: Throwable) : LogoutError()
    }

    companion object {
        const val ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME = "ACCOUNT_CONTEXT_DEPENDENCY_INSTANCE_NAME"
    }
}
