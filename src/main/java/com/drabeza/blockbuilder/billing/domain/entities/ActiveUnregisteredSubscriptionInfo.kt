package com.drabeza.blockbuilder.billing.domain.entities

/**
 * The unregistered subscription info
 */
class ActiveUnregisteredSubscriptionInfo(val sku: String, val platform: SubscriptionInfoBillingPlatform)
