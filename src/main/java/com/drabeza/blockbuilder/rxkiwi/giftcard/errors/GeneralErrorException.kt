/*
 * Exception for a gift card redemption that failed with a general error; its response argument may
 * be null.
 */
package com.drabeza.blockbuilder.rxkiwi.giftcard.errors

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse

class GeneralErrorException(response: GiftCardCreateSubscriptionResponse?)
    : Exception("General error when redeeming gift card")
