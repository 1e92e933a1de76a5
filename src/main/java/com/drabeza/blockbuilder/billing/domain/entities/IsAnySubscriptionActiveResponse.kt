/*
 * Sealed yes, no or error answer, where Yes flags unregistered subscriptions and defaults that
 * flag to false.
 */
package com.drabeza.blockbuilder.billing.domain.entities

sealed class IsAnySubscriptionActiveResponse {
    data class Yes(val isUnregisteredSubscription: Boolean = false) : IsAnySubscriptionActiveResponse()
    class No : IsAnySubscriptionActiveResponse()
    class ErrorCheckingIsAnySubscriptionActive : IsAnySubscriptionActiveResponse()
}
