/*
 * Calls the presenter makes on the redeem screen: set up listeners, toggle the button and loading
 * state, show errors, finish.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view

interface DeepLinkRedeemGiftCardView {
    fun initializeListeners()
    fun displayInvalidGiftCardMessage()
    fun finishWithSuccess()
    fun finishWithAuthError()
    fun enableConfirmButton()
    fun disableConfirmButton()
    fun showLoading()
    fun hideLoading()
    fun displayErrorValidatingGiftCard()
}
