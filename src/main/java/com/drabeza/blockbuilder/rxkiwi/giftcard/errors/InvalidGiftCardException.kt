/*
 * Exception for a gift card redemption rejected because the card is invalid; it requires a
 * non-null response.
 */
package com.drabeza.blockbuilder.rxkiwi.giftcard.errors

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse

class InvalidGiftCardException(response: GiftCardCreateSubscriptionResponse)
    : Exception("Gift card is invalid")
