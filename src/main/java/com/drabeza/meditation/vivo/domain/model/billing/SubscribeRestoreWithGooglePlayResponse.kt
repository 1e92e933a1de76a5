/*
 * Pairs a non-null Subscription with a SUCCESS, INVALID or PROCESSING response code.
 */
package com.drabeza.meditation.vivo.domain.model.billing

import com.drabeza.kiwi.sdk.api.model.Subscription

class SubscribeRestoreWithGooglePlayResponse(
    val subscription: Subscription,
    val responseCode: ResponseCode,
) {
    enum class ResponseCode {
        SUCCESS, INVALID, PROCESSING
    }

}
