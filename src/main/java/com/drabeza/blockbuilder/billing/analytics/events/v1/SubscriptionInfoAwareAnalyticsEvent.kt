/*
 * Adds the user's current subscription status to an analytics event at tracking time. Subclasses
 * supply name and params. track() fetches the active subscription info synchronously through the
 * lazily obtained billing module, then turns it into a subscriber flag and a billing platform
 * string. It appends both to params before calling the parent's track().
 */
package com.drabeza.blockbuilder.billing.analytics.events.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.billing.toBillingPlatformPropertyValue
import com.drabeza.blockbuilder.billing.domain.entities.FetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.SubscriptionInfoBillingPlatform

abstract class SubscriptionInfoAwareAnalyticsEvent : IdentifiedUserAnalyticsEvent() {

    /**
     * Resolved on first access, so the billing module is only obtained when track() runs, not when
     * the event is constructed.
     */
    private val billingModule: BillingModule by lazy {
        provideBillingModule()
    }

    companion object {
        internal const val EVENT_PROPERTY_SUBSCRIBER = "subscriber"
        internal const val EVENT_PROPERTY_BILLING_PLATFORM = "billing_platform"
    }

    /**
     * Returns true only for the two found results; not found, a check error and null all count as
     * not subscribed.
     */
    private fun checkIsAnySubscriptionActive(
        activeSubscriptionInfo: FetchActiveSubscriptionInfoResponse?
    ): Boolean {
        return activeSubscriptionInfo is FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound ||
                activeSubscriptionInfo is FetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound
    }

    private fun fetchActiveSubscriptionPlatformString(platform: SubscriptionInfoBillingPlatform): String {
        return platform.toBillingPlatformPropertyValue()
    }

    /**
     * The when lists each subtype plus null with no else branch. For example,
     * ActiveSubscriptionNotFound gives an empty string, while ActiveSubscriptionFound gives its
     * platform's property value.
     */
    private fun getSubscriptionPlatform(activeSubscriptionInfo: FetchActiveSubscriptionInfoResponse?): String {
        return when (activeSubscriptionInfo) {
            is FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound -> {
                fetchActiveSubscriptionPlatformString(
                    activeSubscriptionInfo.activeSubscriptionInfo.platform
                )
            }
            is FetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound -> {
                fetchActiveSubscriptionPlatformString(
                    activeSubscriptionInfo.activeUnregisteredSubscriptionInfo.platform
                )
            }
            is FetchActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound -> {
                ""
            }
            is FetchActiveSubscriptionInfoResponse.ErrorCheckingActiveSubscription -> {
                ""
            }
            null -> {
                ""
            }
        }
    }

    override fun track() {
        // Blocks until the current subscription state is known, then adds it to the event
        val activeSubscriptionInfo: FetchActiveSubscriptionInfoResponse? =
            billingModule.fetchActiveSubscriptionInfo().blockingGet()

        val isSubscriber = checkIsAnySubscriptionActive(activeSubscriptionInfo)
        // Map plus replaces existing keys, so a second track() call overwrites these values
        // instead of duplicating them. They are set first so that they are in params when
        // super.track() runs.
        params += EVENT_PROPERTY_SUBSCRIBER to isSubscriber.toString()
        params += EVENT_PROPERTY_BILLING_PLATFORM to getSubscriptionPlatform(activeSubscriptionInfo)
        super.track()
    }
}
