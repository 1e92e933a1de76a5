/*
 * Groups the top-level billing settings into one value; all five fields are nullable, so any
 * section may be absent.
 */
package com.drabeza.blockbuilder.billing.configuration

data class BillingConfiguration(
    val platforms: BillingConfigurationPlatforms?,
    val carrierBilling: BillingConfigurationCarrierBilling?,
    val googlePlay: BillingConfigurationGooglePlaySubscriptionConfiguration?,
    val faqUrl: String?,
    val isFileLoggerAdapterEnabled: Boolean?
)
