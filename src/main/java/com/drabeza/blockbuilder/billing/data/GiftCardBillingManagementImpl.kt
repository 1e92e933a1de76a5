/*
 * Redeems a gift card as an Rx Completable in two stages: a local check against a persisted
 * friends-day voucher, then a Kiwi redemption followed by linking the new subscription to the
 * user's account. The check reads the model stored under "friends_day_gift_card" and fails when
 * its voucher equals the given number. A redemption logs the result and tracks analytics events.
 * It then completes whether or not the link succeeds, so only a check or redemption error reaches
 * the subscriber.
 */
package com.drabeza.blockbuilder.billing.data

import androidx.annotation.Keep
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.analytics.events.v1.GiftCardRedeemResultEvent
import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionCreatedAnalyticsEvent
import com.drabeza.blockbuilder.billing.analytics.events.v2.V2GiftCardRedeemResultEvent
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import com.drabeza.blockbuilder.persistence.PersistenceModule
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.blockbuilder.rxkiwi.giftcard.RxKiwiPurchaseGiftCard
import com.drabeza.kiwi.sdk.util.proguard.KeepName
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import java.io.Serializable

class GiftCardBillingManagementImpl(
    private val kiwiPurchaseGiftCard: RxKiwiPurchaseGiftCard,
    private val kiwiAccountManagement: RxKiwiAccountManagement,
    private val billingLogger: BillingLogger,
    private val persistenceModule: PersistenceModule
) : BillingModule.GiftCardBillingManagement {

    private fun assertGiftCardCanBeRedeemed(giftCardNumber: String): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            val friendsDayGiftCard = persistenceModule.getValue("friends_day_gift_card", FriendsDayGiftCardPersistenceModel::class)
            // A missing model makes the left side null, which never equals the number, so the card
            // passes; a stored voucher "A" blocks only "A".
            if (friendsDayGiftCard?.voucher == giftCardNumber) {
                emitter.onError(Exception("This voucher cannot be redeemed for this user"))
                return@create
            }
            emitter.onComplete()
        }
    }


    private fun redeemGiftCard(giftCardNumber: String): Completable {
        // The outer Completable completes only from inside the link callbacks, so the subscriber
        // waits for both the redemption and the link attempt.
        return Completable.create { emitter: CompletableEmitter ->
            kiwiPurchaseGiftCard.redeemGiftCard(giftCardNumber).subscribe(
                onRedeemSuccess@{ response ->
                    billingLogger.logGiftCardSubscriptionOnSuccess(response, giftCardNumber)
                    GiftCardRedeemResultEvent(giftCardNumber, response.status).track()
                    V2GiftCardRedeemResultEvent(
                        giftCardNumber,
                        response.status
                    ).track()
                    // Falls back to a fixed SKU label when the subscription or its SKU is null.
                    SubscriptionCreatedAnalyticsEvent(response?.subscription?.sku ?: "null_gift_card_sku").track()

                    // This subscription id from the redeem response is what gets linked to the
                    // account.
                    val subscriptionId = response.subscription.id

                    kiwiAccountManagement.linkSubscriptionWithAccount(subscriptionId)
                        .subscribe(
                            onLinkSuccess@{ linkSubscriptionWithAccountResponse ->
                                billingLogger.logGiftCardSubscriptionOnSuccessLinkResponse(
                                    linkSubscriptionWithAccountResponse
                                )

                                // A link success ends the same way as a link failure below: a
                                // redeemed card counts as success either way.
                                emitter.onComplete()
                            },
                            onLinkError@{ throwable ->
                                billingLogger.logGiftCardSubscriptionOnSuccessErrorOnLink(throwable)

                                // Link shouldn't affect the flow
                                emitter.onComplete()
                            }
                        )
                },
                onRedeemError@{ throwable ->
                    billingLogger.logGiftCardSubscriptionOnError(throwable, giftCardNumber)
                    // Only redemption failures reach the caller; this path tracks no analytics
                    // events.
                    emitter.onError(throwable)
                }
            )
        }
    }


    /**
     * This method tries to redeem a new gift card.
     *
     * Steps:
     * 1. Check that this gift card is not the persisted friends day voucher
     * 2. If not, redeem it
     * 3. If gift card redeemed, link with this user's account
     */
    override fun redeem(giftCard: String): Completable {
        // andThen subscribes to the redemption only after the check completes, so a blocked
        // voucher never reaches Kiwi and the caller sees the check's error instead.
        return assertGiftCardCanBeRedeemed(giftCard).andThen(redeemGiftCard(giftCard))
    }

    /**
     * The model is persisted as Serializable; the keep annotations stop code shrinking from
     * renaming or removing it, so stored data still maps to this class.
     */
    @Keep
    @KeepName
    data class FriendsDayGiftCardPersistenceModel(val voucher: String) : Serializable, BasePersistenceModel
}
