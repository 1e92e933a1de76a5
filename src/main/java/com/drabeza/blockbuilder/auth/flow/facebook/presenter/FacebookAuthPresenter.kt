/*
 * Runs a Facebook login for a view. It starts the login through the auth module's Facebook service
 * and reports the outcome back to the view. It also forwards activity results so the pending login
 * can complete. The view must be an Activity or a Fragment; otherwise the login fails at once and
 * the error goes to finishWithError.
 */
package com.drabeza.blockbuilder.auth.flow.facebook.presenter

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.blockbuilder.auth.flow.facebook.view.FacebookAuthView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter

import io.reactivex.Single

class FacebookAuthPresenter(private val view: FacebookAuthView,
                            private val facebookAuth: AuthModule.FacebookAuth) : BasePresenter() {
    fun launchFacebookLogin() {
        val permissions = listOf(
                "public_profile"
        )

        // login is overloaded, and the smart cast picks the Activity or Fragment variant, so the
        // view's runtime type decides which host launches the login screen.
        val observable = when(view) {
            is Activity -> facebookAuth.login(view, permissions)
            is Fragment -> facebookAuth.login(view, permissions)
            else -> Single.error<AuthSignInResponse>(Exception("FacebookAuthView must be either an Activity or a Fragment"))
        }

        val disposable = observable
                .setupCommonSchedulers()
                .subscribe({ view.finishWithSuccess() }, { view.finishWithError(it) })
        disposables.add(disposable)
    }

    fun postFacebookLoginActivityResult(requestCode: Int,
                                        resultCode: Int,
                                        data: Intent?) {
        // Without this forwarding, the Single returned by login has no activity result to complete
        // from.
        facebookAuth.postLoginActivityResult(requestCode, resultCode, data)
    }
}
