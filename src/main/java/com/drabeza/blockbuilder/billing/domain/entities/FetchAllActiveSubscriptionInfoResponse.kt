/*
 * Sealed result of fetching all active subscriptions, as lists of credential-and-info pairs for
 * registered or unregistered subscriptions, or a singleton for no match or a failed check.
 */
package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo

sealed class FetchAllActiveSubscriptionInfoResponse {
    /**
     * Element type only: it does not extend the sealed class, so it is never itself a result.
     */
    class ActiveSubscription(val authCredentialInfo: AuthCredentialInfo, val activeSubscriptionInfo: ActiveSubscriptionInfo)
    class UnregisteredActiveSubscription(val authCredentialInfo: AuthCredentialInfo, val activeUnregisteredSubscriptionInfo: ActiveUnregisteredSubscriptionInfo)

    class ActiveSubscriptionsFound(val subscriptions: List<ActiveSubscription>) :
            FetchAllActiveSubscriptionInfoResponse()

    class UnregisteredActiveSubscriptionsFound(val unregisteredSubscriptions: List<UnregisteredActiveSubscription>) :
            FetchAllActiveSubscriptionInfoResponse()

    /**
     * Singleton objects, so both == and is work when matching.
     */
    object ActiveSubscriptionNotFound : FetchAllActiveSubscriptionInfoResponse()
    object ErrorCheckingActiveSubscription : FetchAllActiveSubscriptionInfoResponse()
}
