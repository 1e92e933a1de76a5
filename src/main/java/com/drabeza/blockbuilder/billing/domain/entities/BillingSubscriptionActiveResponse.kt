/*
 * Sealed result of a check for active subscriptions: found registered or unregistered ones as
 * lists, no match, or a failed check.
 */
package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription

sealed class BillingSubscriptionActiveResponse {
    data class ActiveSubscriptionFound(val subscription: List<Subscription>) : BillingSubscriptionActiveResponse()
    data class ActiveUnregisteredSubscriptionFound(val unregisteredSubscription: List<UnregisteredSubscription>) : BillingSubscriptionActiveResponse()
    /**
     * No payload, and as a plain class each instance is distinct, so match with is.
     */
    class ActiveSubscriptionNotFound : BillingSubscriptionActiveResponse()
    class ErrorCheckingSubscriptionStatus : BillingSubscriptionActiveResponse()
}
