/*
 * Builds the deep-link gift card redemption presenter for a given view, getting its redemption use
 * case and auth module from their own provider functions; each call returns a new presenter.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard

import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.provideRedeemGiftCardUseCase
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.presenter.DeepLinkRedeemGiftCardPresenter
import com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view.DeepLinkRedeemGiftCardView

fun provideDeepLinkRedeemGiftCardPresenter(view: DeepLinkRedeemGiftCardView) =
    DeepLinkRedeemGiftCardPresenter(
        view = view,
        redeemGiftCardUseCase = provideRedeemGiftCardUseCase(),
        authModule = provideAuthModule()
    )
