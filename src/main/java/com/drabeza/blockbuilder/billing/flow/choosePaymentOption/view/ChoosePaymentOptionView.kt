/*
 * Contract the presenter drives: each display call reveals one payment button, initializeListeners
 * wires the buttons, and the navigate calls move the flow onward.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.view

interface ChoosePaymentOptionView {
    fun navigateToSuccessScreen()
    fun navigateToChooseCarrierPlanScreen()
    fun navigateToChooseGooglePlayPlanScreen()
    fun navigateToCustomGooglePlayFlow()
    fun navigateToRedeemGiftCardScreen()
    fun displayGiftCardButton()
    fun displayGooglePlayButton()
    fun displayCarrierBillingButton()
    fun initializeListeners()
}
