/*
 * Declares what an implementing screen must do while a phone number is entered: show content,
 * loading and error states, ask for SMS permission, react to typed input and move on with a
 * pincode id.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view

interface InputMsisdnAuthView {

    fun displayContentLayout()

    fun displayRequestingPincodeLoading()

    fun displayValidatingPincodeLoading()

    fun displayNoConnectionError()

    fun displaySignInError()

    fun displaySignUpError()

    fun displayErrorRequestingPincode()

    fun requestSmsPermission()

    fun startListeningForValidationSms()

    fun notifySignInSuccess()

    fun clearMsisdn()

    fun notifyInputPincodeIsNeeded(pincodeId: Long)

    fun hideInputMethod()

    fun typedValidMsisdn()

    fun typedInvalidMsisdn()

    fun displayInvalidMsisdnError()
}
