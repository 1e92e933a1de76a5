/*
 * Wraps a gift-card purchaser in its RxJava adapter.
 */
package com.drabeza.blockbuilder.rxkiwi.giftcard

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard

fun KiwiPurchaseGiftCard.createRxWrapper() = RxKiwiPurchaseGiftCard(this)
