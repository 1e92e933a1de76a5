/*
 * Callbacks the PIN-entry presenter makes into its screen: restyling input as valid or invalid,
 * showing errors and loading states, toggling the FAQ button and dialog, and reporting sign-in
 * success.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view

interface InputPincodeAuthView {

    fun clearText()

    fun notifySignInSuccess()

    fun typedValidPincode()
    fun typedInvalidPincode()

    fun displayInvalidPincodeError()
    fun displayNoConnectionError()
    fun displayRequestPincodeError()

    fun hidePincodeFaqButton()
    fun showPincodeFaqButton()
    fun displayPincodeFaqDialog(msisdn: Long, faqUrl: String)

    fun displaySignInError()
    fun displaySignUpError()
    fun displayValidatingPincodeLoading()
    fun displayResendingPincodeLoading()

    fun hideLoading()
}
