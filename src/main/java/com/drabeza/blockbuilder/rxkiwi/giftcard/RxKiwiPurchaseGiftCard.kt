/*
 * Turns the callback-based gift-card redemption into an RxJava Single. Each subscription starts
 * one redemption and settles on the first callback that fires. The SDK's three outcomes (error
 * response, no network, success) each become a success value or a typed exception.
 */
package com.drabeza.blockbuilder.rxkiwi.giftcard

import com.drabeza.blockbuilder.rxkiwi.giftcard.errors.GeneralErrorException
import com.drabeza.blockbuilder.rxkiwi.giftcard.errors.GiftCardAlreadyRedeemedException
import com.drabeza.blockbuilder.rxkiwi.giftcard.errors.InvalidGiftCardException
import com.drabeza.blockbuilder.rxkiwi.giftcard.errors.NullResponseException
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.NetworkUnavailableException
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus

import io.reactivex.Single

class RxKiwiPurchaseGiftCard(private val kiwiPurchaseGiftCard: KiwiPurchaseGiftCard) {

    /**
     * The redemption starts at subscription time, and each subscriber redeems the code again.
     */
    fun redeemGiftCard(giftCard: String): Single<GiftCardCreateSubscriptionResponse> =
            Single.create<GiftCardCreateSubscriptionResponse> { emitter ->
                kiwiPurchaseGiftCard.redeemGiftCard(giftCard, object : GiftCardCallback {
                    override fun onError(response: GiftCardCreateSubscriptionResponse?) {
                        // The safe call makes a null response fall to the else branch. For
                        // example, a response with status ERROR_GIFTCARD_ALREADY_REDEEMED becomes
                        // GiftCardAlreadyRedeemedException. Any status other than the two listed
                        // becomes GeneralErrorException.
                        val errorToBeEmitted: Throwable = when (response?.status) {
                            GiftCardCreateSubscriptionStatus.ERROR_INVALID_GIFTCARD ->
                                InvalidGiftCardException(response)

                            GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_ALREADY_REDEEMED ->
                                GiftCardAlreadyRedeemedException(response)

                            else -> GeneralErrorException(response)
                        }

                        emitter.onError(errorToBeEmitted)
                    }

                    // A missing network is reported as its own exception, separate from the
                    // status-based errors above.
                    override fun onNetworkUnavailable() {
                        emitter.onError(NetworkUnavailableException())
                    }

                    // A Single cannot carry null, so a successful callback with no response is
                    // reported as NullResponseException.
                    override fun onSuccess(response: GiftCardCreateSubscriptionResponse?) {
                        if (response != null) {
                            emitter.onSuccess(response)
                        } else {
                            emitter.onError(NullResponseException())
                        }
                    }
                })
            }

}
