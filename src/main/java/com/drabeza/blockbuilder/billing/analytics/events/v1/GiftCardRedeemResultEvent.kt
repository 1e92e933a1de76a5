/*
 * Builds an analytics event that reports the outcome of a gift card redemption, carrying the
 * voucher code and a string derived from the redemption status. Construction fills params with
 * those two entries, and the inherited track() later adds subscription state.
 */
package com.drabeza.blockbuilder.billing.analytics.events.v1

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus

class GiftCardRedeemResultEvent(
    val voucherCode: String,
    val status: GiftCardCreateSubscriptionStatus
) : SubscriptionInfoAwareAnalyticsEvent() {

    companion object {
        internal const val EVENT_NAME = "gift_card_redeem_result"
        internal const val EVENT_PROPERTY_RESULT = "result"
        internal const val EVENT_PROPERTY_VOUCHER_CODE = "voucher_code"
    }

    override var name: String = EVENT_NAME

    override var params: Map<String, String> = mapOf()

    /**
     * The when has no else branch, so it must list every status value to compile; for example,
     * ERROR_GIFTCARD_EXPIRED yields giftCardExpired.
     */
    private fun getResultFromStatus(status: GiftCardCreateSubscriptionStatus): String {
        return when (status) {
            GiftCardCreateSubscriptionStatus.SUCCESS -> "success"
            GiftCardCreateSubscriptionStatus.SUCCESS_NOT_LINKED -> "successNotLinked"
            GiftCardCreateSubscriptionStatus.INVALID_PARAMETERS -> "invalidParameters"
            GiftCardCreateSubscriptionStatus.ERROR_INVALID_GIFTCARD -> "invalidGiftCard"
            GiftCardCreateSubscriptionStatus.ERROR_REGISTERING_SUBSCRIPTION_ON_KIWI -> "registeringSubscriptionOnKiwi"
            GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_NOT_RESERVED -> "giftCardNotReserved"
            GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_ALREADY_EXPIRED -> "giftCardAlreadyExpired"
            GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_EXPIRED -> "giftCardExpired"
            GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_ALREADY_REDEEMED -> "giftCardAlreadyRedeemed"
            GiftCardCreateSubscriptionStatus.ERROR_UNKNOWN -> "unknown"
        }
    }

    /**
     * This block runs after the params initializer because Kotlin runs initializers in declaration
     * order, and each += rebuilds the read-only map with one more key.
     */
    init {
        params += EVENT_PROPERTY_RESULT to getResultFromStatus(status = status)
        params += EVENT_PROPERTY_VOUCHER_CODE to voucherCode
    }
}
