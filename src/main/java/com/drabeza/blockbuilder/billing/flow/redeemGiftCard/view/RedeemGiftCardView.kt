/*
 * Callbacks the gift card presenter uses to set up listeners, style the button, show loading,
 * report errors and finish.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view

interface RedeemGiftCardView {

    fun initializeListeners()

    fun enableConfirmButton()

    fun disableConfirmButton()

    fun showLoading()

    fun hideLoading()

    fun displayInvalidGiftCardMessage()

    fun displayErrorValidatingGiftCard()

    fun finishWithSuccess()

}
