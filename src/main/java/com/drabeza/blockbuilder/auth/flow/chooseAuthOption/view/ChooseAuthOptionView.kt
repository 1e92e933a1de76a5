/*
 * Contract the presenter drives: listener setup, loading toggles, per-platform button reveals and
 * navigation to each auth screen.
 */
package com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view

interface ChooseAuthOptionView {
    fun initializeListeners()
    fun navigateToFacebookAuthScreen()
    fun navigateToHiddenEmailAuthScreen()
    fun navigateToPhoneAuthScreen()
    fun displayMsisdnPinButton()
    fun displayFacebookButton()
    fun showLoading()
    fun hideLoading()
}
