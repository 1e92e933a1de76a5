/*
 * Holds the result of restoring a subscription with a pincode: a response code, the msisdn, and an
 * optional RestoreSubscriptionResponse that defaults to null.
 */
package com.drabeza.meditation.vivo.domain.model.billing

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse

class RestoreWithPincodeResponse(
    val subscribeResponse: RestoreSubscriptionResponse? = null,
    val responseCode: ResponseCode,
    val msisdn: Long,

    ) {

    /**
     * Each code carries a lowercase snake-case analytics value. Unlike the authentication enum,
     * this one has ERROR_SUBSCRIPTION_EXPIRED but no TIMEOUT or missing-permission code.
     */
    enum class ResponseCode(val analyticsTrackingValue: String) {
        SUCCESS("success"),
        ERROR_NETWORK_UNAVAILABLE("error_network_unavailable"),
        ERROR_GENERAL("error_general"),
        ERROR_NO_SUBSCRIPTION_FOUND("error_no_subscription_found"),
        ERROR_INVALID_PINCODE("error_invalid_pincode"),
        ERROR_SUBSCRIPTION_CANCELED("error_subscription_canceled"),
        ERROR_SUBSCRIPTION_EXPIRED("error_subscription_expired");

    }
}
