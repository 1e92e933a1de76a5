/*
 * Holds per-platform switches, each nullable; the manager treats a null switch as disabled.
 */
package com.drabeza.blockbuilder.billing.configuration

data class BillingConfigurationPlatforms(

    val playStore: Boolean?,

    val carrierBilling: Boolean?,

    val giftCard: Boolean?
)
