/*
 * Models each outcome of a subscribe call as a sealed hierarchy, so a when over it can cover every
 * case without an else branch.
 */
package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse

sealed class BillingSubscribeResponse {
    /**
     * The only case that carries data: the SDK response plus the msisdn and the chosen SKU.
     */
    data class Success(val subscribeResponse: SubscribeResponse,
                       val msisdn: Long,
                       val selectedSku: String) : BillingSubscribeResponse()
    /**
     * Payload-free plain classes compare by identity, so test them with is rather than ==.
     */
    class ErrorSubscriptionExpired : BillingSubscribeResponse()
    class ErrorSubscriptionCancelled : BillingSubscribeResponse()
    class ErrorSubscriptionWaitingRenew : BillingSubscribeResponse()
    class ErrorSubscriptionUnknownStatus : BillingSubscribeResponse()
    class ExternalTimeout : BillingSubscribeResponse()
    class ExternalErrorMissingReceiveSmsPermission : BillingSubscribeResponse()
    class ExternalErrorNetworkUnavailable : BillingSubscribeResponse()
    class ExternalErrorInvalidPincode : BillingSubscribeResponse()
    class ExternalErrorBillingPlatformError : BillingSubscribeResponse()
    class ExternalErrorGeneralError : BillingSubscribeResponse()
}
