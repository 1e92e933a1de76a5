/*
 * Carrier billing settings: the pincode timeout and SKU groups may be null, while plan colors,
 * horizontal layout and 8 dp padding have defaults.
 */
package com.drabeza.blockbuilder.billing.configuration

data class BillingConfigurationCarrierBilling(
    val pincodeTimeoutInSeconds: Int?,
    val skuGroups: List<BillingConfigurationSkuGroup>?,
    val enablePlanColors: Boolean = true,
    val planListDirection: PlanListDirection = PlanListDirection.HORIZONTAL,
    val listItemPaddingInDp: Float = 8f
)
