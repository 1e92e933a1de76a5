/*
 * Models where a subscription is billed; Sbs carries an optional msisdn and Other keeps the name
 * of a platform without its own case.
 */
package com.drabeza.blockbuilder.billing.domain.entities

sealed class SubscriptionInfoBillingPlatform {
    class GooglePlay : SubscriptionInfoBillingPlatform()
    class Sbs(val msisdn: Long?) : SubscriptionInfoBillingPlatform()
    data class Other(val platformName: String) : SubscriptionInfoBillingPlatform()
    class GiftCard : SubscriptionInfoBillingPlatform()
    class AppStore : SubscriptionInfoBillingPlatform()
    class Unknown : SubscriptionInfoBillingPlatform()
}
