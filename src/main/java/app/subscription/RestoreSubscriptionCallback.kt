/*
 * Turns the carrier-billing SDK's restore callbacks into one RestoreWithPincodeResponse on the
 * given emitter. Every outcome goes through onSuccess, so failures reach subscribers as response
 * codes rather than Rx errors. An ACTIVE or TRIAL subscription is first linked to the account
 * through the repository's kiwiAccountManagementRestore, and LinkSubscriptionSuccessConsumer then
 * emits SUCCESS. Other subscription statuses and SDK error statuses map directly to error codes.
 * The manager supplies the account service and the logger, and every response from this class
 * carries requestTime.
 */
package app.subscription

import app.analytics.events2.GenericScreenEvent
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithPincodeResponse
import io.reactivex.SingleEmitter

/**
 * Callback used to return the result of restore purchases using SBS. It will check the SubscriptionStatus
 * and return an RestoreWithPincodeResponse accordingly.
 */
class RestoreSubscriptionCallback(
    private val manager: RestoreSubscriptionRepository,
    private val emitter: SingleEmitter<RestoreWithPincodeResponse>,
    private val requestTime: Long
) : CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> {

    /**
     * No restore response exists when the network is unavailable, so the response is null.
     */
    override fun onNetworkUnavailable() {
        emitter.onSuccess(
            RestoreWithPincodeResponse(
                null,
                RestoreWithPincodeResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE,
                requestTime
            )
        )
    }

    override fun onError(restoreSubscriptionResponse: RestoreSubscriptionResponse) {
        // Three SDK error statuses have their own codes; any other status, for example a network
        // or server status not listed, falls through to ERROR_GENERAL.
        when (restoreSubscriptionResponse.status) {
            ResponseStatus.ERROR_INVALID_PINCODE -> {
                emitter.onSuccess(
                    RestoreWithPincodeResponse(null,
                        RestoreWithPincodeResponse.ResponseCode.ERROR_INVALID_PINCODE,
                        requestTime))
            }
            ResponseStatus.ERROR_NO_SUBSCRIPTION -> {
                emitter.onSuccess(
                    RestoreWithPincodeResponse(null,
                        RestoreWithPincodeResponse.ResponseCode.ERROR_NO_SUBSCRIPTION_FOUND,
                        requestTime))
            }
            ResponseStatus.ERROR_SUBSCRIPTION_CANCELED -> {
                emitter.onSuccess(
                    RestoreWithPincodeResponse(null,
                        RestoreWithPincodeResponse.ResponseCode.ERROR_SUBSCRIPTION_CANCELED,
                        requestTime))
            }
            else -> {
                emitter.onSuccess(
                    RestoreWithPincodeResponse(
                        null,
                        RestoreWithPincodeResponse.ResponseCode.ERROR_GENERAL,
                        requestTime
                    )
                )
            }
        }
    }

    override fun onSuccess(restoreSubscriptionResponse: RestoreSubscriptionResponse) {
        // Only ACTIVE and TRIAL lead to linking; every other status emits at once without
        // contacting the account service.
        if (restoreSubscriptionResponse.subscription.subscriptionStatus == SubscriptionStatus.ACTIVE ||
            restoreSubscriptionResponse.subscription.subscriptionStatus == SubscriptionStatus.TRIAL
        ) {
            // A null or blank sku skips the tracking event.
            val carrier = restoreSubscriptionResponse.subscription?.sku ?: ""
            if (!carrier.isBlank()) {
                GenericScreenEvent(
                    carrier,
                    4
                ).track()
            }

            // Linking uses the restored subscription's id.
            val linkResponse =
                manager.kiwiAccountManagementRestore.linkSubscriptionWithAccount(restoreSubscriptionResponse.subscription.id)

            // On success the consumer emits SUCCESS; a link failure is only logged here.
            linkResponse
                .subscribe(
                    LinkSubscriptionSuccessConsumer(
                        manager,
                        emitter,
                        restoreSubscriptionResponse,
                        requestTime
                    ), { manager.billingLoggerRestore.logSbsSubscriptionOnSuccessErrorOnLink(it) }
                )

        } else if (restoreSubscriptionResponse.subscription?.subscriptionStatus == SubscriptionStatus.EXPIRED) {
            // EXPIRED and CANCELLED keep the restore response in the emitted value, unlike the
            // other error codes.
            emitter.onSuccess(RestoreWithPincodeResponse(restoreSubscriptionResponse, RestoreWithPincodeResponse.ResponseCode.ERROR_SUBSCRIPTION_EXPIRED, requestTime))
        } else if (restoreSubscriptionResponse.subscription?.subscriptionStatus == SubscriptionStatus.CANCELLED) {
            emitter.onSuccess(RestoreWithPincodeResponse(restoreSubscriptionResponse, RestoreWithPincodeResponse.ResponseCode.ERROR_SUBSCRIPTION_CANCELED, requestTime))
        } else {
            // Any remaining status, or a null subscription, is reported as no subscription found,
            // with no response attached.
            emitter.onSuccess(RestoreWithPincodeResponse(null,
                RestoreWithPincodeResponse.ResponseCode.ERROR_NO_SUBSCRIPTION_FOUND,
                requestTime))
        }
    }

}
