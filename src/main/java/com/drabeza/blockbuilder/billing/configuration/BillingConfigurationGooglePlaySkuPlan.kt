/*
 * One Google Play plan with its SKU, renew period, price and display colors, each of which may be
 * null.
 */
package com.drabeza.blockbuilder.billing.configuration

data class BillingConfigurationGooglePlaySkuPlan(
    val skuRenewPeriod: BillingConfigurationRenewPeriod?,
    val color: String?,
    val textColor: String?,
    val sku: String?,
    val price: String?
)
