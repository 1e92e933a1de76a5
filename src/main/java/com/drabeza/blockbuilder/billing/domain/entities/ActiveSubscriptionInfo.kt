package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.kiwi.sdk.api.model.SubscriptionRenewPeriod
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import java.util.Date

/**
 * The subscription info
 */
data class ActiveSubscriptionInfo(
    val price: Int,
    val activatedDate: Date?,
    val lastRenewDate: Date?,
    val sku: String,
    val currencyCode: String,
    val platform: SubscriptionInfoBillingPlatform,
    val status: SubscriptionStatus,
    val renewPeriod: SubscriptionRenewPeriod,
    val expiresAt: Date?,
    val id: Long?
)
