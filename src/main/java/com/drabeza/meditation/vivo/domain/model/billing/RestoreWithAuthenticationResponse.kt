/*
 * Holds the result of restoring a subscription with authentication: a code from the nested enum,
 * the msisdn, and a RestoreSubscriptionResponse that defaults to null.
 */
package com.drabeza.meditation.vivo.domain.model.billing

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse

class RestoreWithAuthenticationResponse(
    val subscribeResponse: RestoreSubscriptionResponse? = null,
    val responseCode: ResponseCode,
    val msisdn: Long
) {

    enum class ResponseCode {
        TIMEOUT, ERROR_MISSING_RECEIVE_SMS_PERMISSION, SUCCESS,
        ERROR_NETWORK_UNAVAILABLE, ERROR_GENERAL, ERROR_NO_SUBSCRIPTION_FOUND,
        ERROR_INVALID_PINCODE, ERROR_SUBSCRIPTION_CANCELED
    }
}
