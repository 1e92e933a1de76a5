/*
 * Lists the four possible outcomes of checking a subscription's status.
 */
package com.drabeza.meditation.vivo.data.model

enum class VerifySubscriptionActiveResponse {
    SUBSCRIPTION_EXPIRED,
    SUBSCRIPTION_CANCELLED,
    SUBSCRIPTION_ACTIVE,
    SUBSCRIPTION_DOES_NOT_EXISTS,
}
