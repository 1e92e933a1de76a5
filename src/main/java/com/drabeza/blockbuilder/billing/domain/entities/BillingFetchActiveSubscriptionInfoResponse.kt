/*
 * Lists the possible results of looking up active subscriptions: none found, a lookup error, or
 * registered or unregistered subscriptions carried as lists.
 */
package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription

sealed class BillingFetchActiveSubscriptionInfoResponse {

    class ActiveSubscriptionNotFound : BillingFetchActiveSubscriptionInfoResponse()
    class ErrorGettingActiveSubscriptionInfo : BillingFetchActiveSubscriptionInfoResponse()

    class ActiveSubscriptionFound(val subscriptions: List<Subscription>): BillingFetchActiveSubscriptionInfoResponse() {
        /**
         * first() throws NoSuchElementException on an empty list, so this needs at least one
         * subscription.
         */
        fun getSubscription() = subscriptions.first()
    }

    class ActiveUnregisteredSubscriptionFound(val unregisteredSubscriptions: List<UnregisteredSubscription>): BillingFetchActiveSubscriptionInfoResponse() {
        fun getUnregisteredSubscription() = unregisteredSubscriptions.first()
    }
}
