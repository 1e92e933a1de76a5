/*
 * Handles email-and-password sign-in and sign-up for the hidden-email screen. Each click checks
 * that both fields are present, shows loading and runs the request from the auth module's
 * email/password service on the common schedulers. When the request finishes, it hides loading and
 * shows the matching success or error message, and errors are also logged. Subscriptions are added
 * to the presenter's disposables.
 */
package com.drabeza.blockbuilder.auth.flow.hiddenEmail.presenter

import com.drabeza.blockbuilder.auth.flow.hiddenEmail.view.HiddenEmailAuthView
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.flow.BasePresenter

class HiddenEmailAuthPresenter(private val view: HiddenEmailAuthView) : BasePresenter() {

    fun onSignInClick(email: String?,
                      password: String?) {
        // Only null is rejected here; empty strings are passed on to the auth service.
        if (email == null || password == null) {
            view.displayInvalidEmailOrPassword()
            return
        }

        view.showLoading()
        // The auth module is fetched on each call instead of being passed in through the
        // constructor.
        val disposable = provideAuthModule()
                .emailPasswordAuth
                .signIn(email, password)
                .setupCommonSchedulers()
                .subscribe({ onSuccessSignIn() }, { onErrorSignIn(it) })
        disposables.add(disposable)
    }

    fun onSignUpClick(email: String?,
                      password: String?) {
        if (email == null || password == null) {
            view.displayInvalidEmailOrPassword()
            return
        }

        view.showLoading()
        val disposable = provideAuthModule()
                .emailPasswordAuth
                .signUp(email, password)
                .setupCommonSchedulers()
                .subscribe({ onSuccessSignUp() }, { onErrorSignUp(it) })
        disposables.add(disposable)
    }

    /**
     * Loading is hidden first so the indicator does not stay on screen behind the error message.
     */
    private fun onErrorSignIn(e: Throwable) {
        view.hideLoading()

        BlockBuilderLogger.e(e = e,
                message = "Error signing in with email and password")

        view.displaySignInError()
    }

    private fun onErrorSignUp(e: Throwable) {
        view.hideLoading()

        BlockBuilderLogger.e(e = e,
                message = "Error signing up with email and password")

        view.displaySignUpError()
    }

    private fun onSuccessSignIn() {
        view.hideLoading()
        view.displaySignInSuccess()
    }

    private fun onSuccessSignUp() {
        view.hideLoading()
        view.displaySignUpSuccess()
    }
}
