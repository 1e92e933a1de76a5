/*
 * Builds the gift card redemption objects by hand: the presenter gets the given view and a new use
 * case, and that use case gets the gift card billing management from the billing module provider.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard

import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.presenter.RedeemGiftCardPresenter
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.usecase.RedeemGiftCardUseCase
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view.RedeemGiftCardView
import com.drabeza.blockbuilder.billing.provideGiftCardBillingManagement

/**
 * Each call makes a new presenter and a new use case; nothing is cached between calls.
 */
internal fun provideRedeemGiftCardPresenter(view : RedeemGiftCardView) : RedeemGiftCardPresenter {
    return RedeemGiftCardPresenter(view = view, redeemGiftCardUseCase = provideRedeemGiftCardUseCase())
}

internal fun provideRedeemGiftCardUseCase() : RedeemGiftCardUseCase {
    return RedeemGiftCardUseCase(giftCardBillingManagement = provideGiftCardBillingManagement())
}
