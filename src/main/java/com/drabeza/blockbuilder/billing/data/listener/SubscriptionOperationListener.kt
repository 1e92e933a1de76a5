/*
 * Turns the carrier billing SDK's callback-style subscribe result into a single RxJava emission of
 * BillingSubscribeResponse. Each callback maps its outcome to a response variant and hands it to
 * the shared SingleEmitter. The success path does more: it logs the result, tracks analytics and
 * links the subscription with the account before emitting. Failures also arrive through onSuccess,
 * so a subscriber reads every outcome from the emitted value rather than from an error signal.
 */
package com.drabeza.blockbuilder.billing.data.listener

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionCreatedAnalyticsEvent
import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionRestoredAnalyticsEvent
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse
import io.reactivex.SingleEmitter

/**
 * The msisdn and sku given here are only copied into a Success result. The emitter is finished by
 * whichever callback fires first.
 */
internal class SubscriptionOperationListener(private val singleEmitter: SingleEmitter<BillingSubscribeResponse>,
                                             private val msisdn: Long,
                                             private val sku: String,
                                             private val kiwiAccountManagement: RxKiwiAccountManagement,
                                             private val billingLogger: BillingLogger) : AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> {

    override fun onMissingReceiveSMSPermission() {
        // Failure callbacks call onSuccess rather than onError, so the Single never terminates
        // with an error for these cases.
        singleEmitter.onSuccess(handleSubscriptionSubscribeNoSmsPermission(msisdn, sku))
    }

    override fun onNetworkUnavailable() {
        singleEmitter.onSuccess(handleSubscriptionSubscribeNoNetwork(msisdn, sku))
    }

    override fun onTimeout() {
        singleEmitter.onSuccess(handleSubscriptionSubscribeOnTimeout(msisdn, sku))
    }

    override fun onError(subscribeResponse: SubscribeResponse) {
        singleEmitter.onSuccess(handleSubscriptionSubscribeOnError(subscribeResponse, msisdn, sku))
    }

    override fun onSuccess(subscribeResponse: SubscribeResponse) {
        // Mapping runs before logging because it also fires the analytics events and produces the
        // response that the logger records.
        val response = handleSubscriptionSubscribeOnSuccess(subscribeResponse, msisdn, sku)
        billingLogger.logSbsSubscriptionOnSuccess(subscribeResponse, response)
        // The subscribe result is emitted whether or not linking with the account succeeds
        kiwiAccountManagement
            .linkSubscriptionWithAccount(subscribeResponse.subscription.id)
            .subscribe(
                { linkResponse ->
                    billingLogger.logSbsSubscriptionOnSuccessLinkResponse(linkResponse)
                    // Emission waits for the link call to finish, so the subscriber receives the
                    // result only after linking returns.
                    singleEmitter.onSuccess(response)
                },
                { error ->
                    billingLogger.logSbsSubscriptionOnSuccessErrorOnLink(error)
                    // A link failure is logged and swallowed, so the subscriber gets the same
                    // response as when linking succeeds.
                    singleEmitter.onSuccess(response)
                }
            )
    }

    private fun handleSubscriptionSubscribeNoNetwork(msisdn: Long, sku: String): BillingSubscribeResponse {
        return BillingSubscribeResponse.ExternalErrorNetworkUnavailable()
    }

    private fun handleSubscriptionSubscribeNoSmsPermission(msisdn: Long, sku: String): BillingSubscribeResponse {
        return BillingSubscribeResponse.ExternalErrorMissingReceiveSmsPermission()
    }

    private fun handleSubscriptionSubscribeOnError(subscribeResponse: SubscribeResponse,
                                                   msisdn: Long,
                                                   selectedSku: String
    ): BillingSubscribeResponse {
        // Only two statuses get their own variant. For example, INVALID_PINCODE yields
        // ExternalErrorInvalidPincode, and any other status yields ExternalErrorGeneralError.
        return when (subscribeResponse.status) {
            ResponseStatus.INVALID_PINCODE -> BillingSubscribeResponse.ExternalErrorInvalidPincode()
            ResponseStatus.BILLING_PLATFORM_ERROR -> BillingSubscribeResponse.ExternalErrorBillingPlatformError()
            else -> BillingSubscribeResponse.ExternalErrorGeneralError()
        }
    }


    private fun handleSubscriptionSubscribeOnSuccess(subscribeResponse: SubscribeResponse,
                                                     msisdn: Long,
                                                     selectedSku: String
    ): BillingSubscribeResponse {
        // The outcome is decided by the subscription's own status, not the response status. A null
        // status counts as unknown. Because this when has no else, every enum constant plus null
        // must have a branch.
        return when (subscribeResponse.subscription.subscriptionStatus) {
            SubscriptionStatus.UNKNOWN,
            SubscriptionStatus.SERVER_UNKNOWN,
            null -> BillingSubscribeResponse.ErrorSubscriptionUnknownStatus()
            SubscriptionStatus.TRIAL,
            SubscriptionStatus.ACTIVE -> {
                // A TRIAL or ACTIVE subscription is always a Success, but which event is tracked
                // depends on the response status. Created or externally created tracks a creation
                // event, restored tracks a restore event, and any other status tracks nothing.
                if (subscribeResponse.status in listOf(ResponseStatus.SUBSCRIPTION_CREATED, ResponseStatus.SUBSCRIPTION_WILL_BE_CREATED_EXTERNALLY)) {
                    SubscriptionCreatedAnalyticsEvent(selectedSku).track()
                } else if (subscribeResponse.status == ResponseStatus.SUBSCRIPTION_RESTORED) {
                    SubscriptionRestoredAnalyticsEvent(selectedSku).track()
                }
                BillingSubscribeResponse.Success(subscribeResponse, msisdn, selectedSku)
            }
            // These statuses map to error variants and track no analytics.
            SubscriptionStatus.WAITING_RENEW -> BillingSubscribeResponse.ErrorSubscriptionWaitingRenew()
            SubscriptionStatus.CANCELLED -> BillingSubscribeResponse.ErrorSubscriptionCancelled()
            SubscriptionStatus.EXPIRED -> BillingSubscribeResponse.ErrorSubscriptionExpired()
        }
    }

    private fun handleSubscriptionSubscribeOnTimeout(msisdn: Long, sku: String): BillingSubscribeResponse {
        return BillingSubscribeResponse.ExternalTimeout()
    }
}
