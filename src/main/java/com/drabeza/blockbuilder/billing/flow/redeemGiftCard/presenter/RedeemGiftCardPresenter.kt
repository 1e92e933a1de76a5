/*
 * Drives the gift card redemption screen. Text changes turn the confirm button on or off, and a
 * confirm sends non-blank text to the use case. The presenter shows loading while the call runs,
 * then either finishes the screen with success or logs an error event and shows a validation
 * error. Its subscription is kept in the base presenter's disposables.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard.presenter

import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.analyticsEvents.RedeemGiftCardConfirmClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.analyticsEvents.RedeemGiftCardErrorAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.usecase.RedeemGiftCardUseCase
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view.RedeemGiftCardView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter

class RedeemGiftCardPresenter (
    private val view: RedeemGiftCardView,
    private val redeemGiftCardUseCase: RedeemGiftCardUseCase
) : BasePresenter() {

    fun onInitialize() {
        view.initializeListeners()
    }

    fun onGiftCardTextChanged(text: String) {
        if (text.isBlank()) {
            view.disableConfirmButton()
        } else {
            view.enableConfirmButton()
        }
    }

    /**
     * The click event is tracked before validation, so blank submissions are counted as well.
     */
    fun onConfirmClick(giftCardText: String) {
        RedeemGiftCardConfirmClickAnalyticsEvent().track()
        if (giftCardText.isBlank()) {
            view.displayInvalidGiftCardMessage()
        } else {
            view.showLoading()
            // The subscription is added to disposables so it can be released with the presenter;
            // the success and error handlers both hide the loading indicator.
            disposables.add(
                redeemGiftCardUseCase
                    .execute(giftCard = giftCardText)
                    .setupCommonSchedulers()
                    .subscribe(
                        { onGiftCardRedeemed() },
                        { onErrorRedeemingGiftCard(it) }
                    )
            )
        }
    }

    private fun onGiftCardRedeemed() {
        view.hideLoading()
        view.finishWithSuccess()
    }

    /**
     * Every failure gets the same error message and analytics event; the throwable is not
     * inspected.
     */
    private fun onErrorRedeemingGiftCard(e: Throwable) {
        RedeemGiftCardErrorAnalyticsEvent().track()
        view.hideLoading()
        view.displayErrorValidatingGiftCard()
    }

}
