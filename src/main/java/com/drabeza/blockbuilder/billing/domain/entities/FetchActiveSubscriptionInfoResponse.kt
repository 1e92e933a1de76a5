/*
 * Sealed result of fetching details of an active subscription: found cases pair the
 * AuthCredentialInfo with registered or unregistered subscription info, and the others report none
 * found or a failed check.
 */
package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo

sealed class FetchActiveSubscriptionInfoResponse {
    /**
     * Not a data class, so no equals or copy is generated.
     */
    class ActiveSubscriptionFound(val authCredentialInfo: AuthCredentialInfo,
                                  val activeSubscriptionInfo: ActiveSubscriptionInfo) : FetchActiveSubscriptionInfoResponse()

    class ActiveUnregisteredSubscriptionFound(val authCredentialInfo: AuthCredentialInfo,
                                              val activeUnregisteredSubscriptionInfo: ActiveUnregisteredSubscriptionInfo) : FetchActiveSubscriptionInfoResponse()

    class ActiveSubscriptionNotFound : FetchActiveSubscriptionInfoResponse()
    class ErrorCheckingActiveSubscription : FetchActiveSubscriptionInfoResponse()
}
