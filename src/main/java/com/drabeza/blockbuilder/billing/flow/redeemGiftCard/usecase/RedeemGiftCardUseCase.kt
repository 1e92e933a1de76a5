/*
 * Redeems a gift card by passing its code directly to the billing module's gift card management
 * and returning the resulting Completable.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard.usecase

import com.drabeza.blockbuilder.billing.BillingModule
import io.reactivex.Completable

class RedeemGiftCardUseCase (private val giftCardBillingManagement : BillingModule.GiftCardBillingManagement) {
    fun execute(giftCard : String) : Completable {
        return giftCardBillingManagement.redeem(giftCard = giftCard)
    }
}
