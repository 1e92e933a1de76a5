/*
 * Drives a gift card redemption screen. Text changes turn the confirm button on or off. A confirm,
 * whether tapped or fired at start, runs the redemption use case. Blank text shows an invalid-code
 * message, and a logged-out user ends the screen with an auth error; neither case redeems. A
 * redemption shows loading until it either succeeds and finishes the screen or fails and shows a
 * validation error.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.presenter

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.analyticsEvents.RedeemGiftCardConfirmClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.analyticsEvents.RedeemGiftCardErrorAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.usecase.RedeemGiftCardUseCase
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view.DeepLinkRedeemGiftCardView
import com.drabeza.blockbuilder.flow.BasePresenter

class DeepLinkRedeemGiftCardPresenter(
    private val view: DeepLinkRedeemGiftCardView,
    private val redeemGiftCardUseCase: RedeemGiftCardUseCase,
    private val authModule: AuthModule
) : BasePresenter() {

    private var giftCard = ""

    private fun onErrorRedeemingGiftCard(error: Throwable) {
        RedeemGiftCardErrorAnalyticsEvent().track()
        view.hideLoading()
        view.displayErrorValidatingGiftCard()
    }

    private fun onGiftCardRedeemed() {
        view.hideLoading()
        view.finishWithSuccess()
    }

    fun onConfirmClick(giftCardText: String) {
        this.giftCard = giftCardText

        // Tracked on every confirm before any check, so blank and logged-out attempts are counted
        // too.
        RedeemGiftCardConfirmClickAnalyticsEvent().track()

        when {
            // Empty or whitespace-only text is rejected here.
            giftCardText.isBlank() -> view.displayInvalidGiftCardMessage()
            // Reached only for non-blank text, and blockingGet holds the calling thread until the
            // login check emits.
            authModule.isUserNotLogged().blockingGet() -> view.finishWithAuthError()
            else -> {
                view.showLoading()
                // Added to disposables so the presenter holds the pending redemption, and both
                // callbacks hide the loading shown just above.
                disposables.add(redeemGiftCardUseCase.execute(giftCard = giftCardText)
                    .setupCommonSchedulers()
                    .subscribe(
                        { onGiftCardRedeemed() },
                        { onErrorRedeemingGiftCard(error = it) })
                )
            }
        }
    }

    fun onGiftCardTextChanged(text: String) {
        if (text.isBlank()) {
            view.disableConfirmButton()
        } else {
            view.enableConfirmButton()
        }
    }

    /**
     * Listeners are set up before any auto-confirm, so (true, "AB12") follows the same path as
     * tapping confirm with AB12.
     */
    fun onInitialize(clickConfirmButton: Boolean, giftCardText: String) {
        view.initializeListeners()
        if (clickConfirmButton) {
            onConfirmClick(giftCardText = giftCardText)
        }
    }
}
