/*
 * Bridges Facebook login into Kiwi accounts. The helper performs the Facebook login and yields a
 * LoginResult, and a shared transformer takes the access token from it. The token is used first to
 * sign up with Kiwi and then to sign in, and the final sign-in response is mapped to the domain
 * AuthSignInResponse. Failures at either Kiwi step surface as typed KiwiFacebookLoginError
 * subclasses carrying the mapped status or response. Logout and activity-result handling are
 * passed straight to the helper.
 */
package com.drabeza.blockbuilder.auth.providers

import com.facebook.login.LoginResult
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.blockbuilder.auth.domain.mappers.toAuthSignInResponse
import com.drabeza.blockbuilder.auth.domain.mappers.toAuthSignUpResponse
import com.drabeza.blockbuilder.auth.facebook.FacebookLoginHelper
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAuthenticationManagement
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class FacebookAuthImpl(
    private val kiwiAuthenticationManagement: RxKiwiAuthenticationManagement,
    private val facebookLoginHelper: FacebookLoginHelper
) : AuthModule.FacebookAuth {

    /**
     * Both login overloads differ only in the host passed to the helper; they share the same Kiwi
     * transformer, so their results and errors are identical in shape.
     */
    override fun login(fragment: Fragment, permissions: Collection<String>): Single<AuthSignInResponse> =
        facebookLoginHelper.logInWithReadPermissions(fragment, permissions)
            .compose(SignInKiwiTransformer())

    override fun login(activity: Activity, permissions: Collection<String>): Single<AuthSignInResponse> =
        facebookLoginHelper.logInWithReadPermissions(activity, permissions)
            .compose(SignInKiwiTransformer())

    override fun logout(): Completable =
        facebookLoginHelper.logOut()

    /**
     * Returns the helper's boolean unchanged, so whether the result was consumed is decided
     * entirely by the helper.
     */
    override fun postLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        facebookLoginHelper.postLoginActivityResult(requestCode, resultCode, data)

    /**
     * Sign-up is always attempted first with the token, and sign-in only follows when sign-up
     * succeeded or the credential already exists. Any other sign-up status ends the chain with
     * SignUpError, so in that case sign-in is never called.
     */
    private fun startKiwiFacebookLoginFlow(facebookToken: String): Single<SignInResponse> =
        this
            .kiwiAuthenticationManagement
            .signUpWithFacebookToken(facebookToken)
            .flatMap {
                when (it.signUpResultStatus) {
                    // An account that already exists is signed in as well
                    SignUpResultStatus.SUCCESS,
                    SignUpResultStatus.SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS -> {
                        kiwiAuthenticationManagement.signInWithFacebookToken(facebookToken)
                    }

                    else -> {
                        // The error is typed as a Single of SignInResponse so it fits the
                        // flatMap's return type, while holding the mapped sign-up status.
                        Single.error(
                            AuthModule.FacebookAuth.KiwiFacebookLoginError.SignUpError(
                                it.signUpResultStatus.toAuthSignUpResponse()
                            )
                        )
                    }
                }
            }

    /**
     * Inner rather than nested, so apply can call the outer class's startKiwiFacebookLoginFlow and
     * reach its Kiwi manager.
     */
    private inner class SignInKiwiTransformer : SingleTransformer<LoginResult, AuthSignInResponse> {
        override fun apply(upstream: Single<LoginResult>): SingleSource<AuthSignInResponse> {
            // A null token is replaced by an empty string and still passed to the Kiwi flow
            // rather than failing here.
            return upstream.map { it.accessToken.token ?: "" }
                .flatMap { startKiwiFacebookLoginFlow(it) }
                .flatMap { signInResponse ->
                    when (signInResponse.signInResultStatus) {
                        // Only SUCCESS passes on; any other sign-in status is turned into
                        // SignInError holding the mapped response, so subscribers never receive a
                        // non-success AuthSignInResponse from this path.
                        SignInResultStatus.SUCCESS -> Single.just(signInResponse)
                        else -> {
                            Single.error<SignInResponse>(
                                AuthModule.FacebookAuth.KiwiFacebookLoginError.SignInError(
                                    signInResponse.toAuthSignInResponse()
                                )
                            )
                        }
                    }
                }
                .map { it.toAuthSignInResponse() }
        }
    }
}
