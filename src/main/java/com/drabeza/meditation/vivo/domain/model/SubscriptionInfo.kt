/*
 * Groups one subscription's status, period, payment method and SKU. Only expiresAt may be null.
 */
package com.drabeza.meditation.vivo.domain.model

import java.util.Date

data class SubscriptionInfo(
    val id: Long,
    val status: SubscriptionStatus,
    val expiresAt: Date?,
    val renewPeriod: RenewPeriod,
    val paymentMethod: PaymentMethod,
    val sku: String
)
