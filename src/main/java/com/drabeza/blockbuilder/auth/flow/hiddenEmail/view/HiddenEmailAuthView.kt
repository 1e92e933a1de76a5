/*
 * Callbacks a presenter uses to switch an auth screen's loading state and report sign-in and
 * sign-up results.
 */
package com.drabeza.blockbuilder.auth.flow.hiddenEmail.view

interface HiddenEmailAuthView {

    fun showLoading()

    fun hideLoading()

    fun displaySignInSuccess()

    fun displaySignInError()

    fun displaySignUpSuccess()

    fun displaySignUpError()

    fun displayInvalidEmailOrPassword()

}
