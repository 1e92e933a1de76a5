/*
 * Google Play subscription settings. useCustomFlow has no default, so every construction must
 * supply it, unlike plan colors, horizontal layout and 8 dp padding.
 */
package com.drabeza.blockbuilder.billing.configuration

data class BillingConfigurationGooglePlaySubscriptionConfiguration(
    val plans: List<BillingConfigurationGooglePlaySkuPlan>?,
    val googlePlayApiKey: String?,
    val enablePlanColors: Boolean = true,
    val useCustomFlow: Boolean,
    val planListDirection: PlanListDirection = PlanListDirection.HORIZONTAL,
    val listItemPaddingInDp: Float = 8f
)
