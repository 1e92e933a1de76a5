/*
 * The contract the plan presenter uses to drive its screen: fill the plan list from configuration,
 * toggle the loading state, wire the FAQ link, open a url and move on to success.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySkuPlan
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection

internal interface ChooseGooglePlayPlanView {

    fun displayInitializationInfo(
        googlePlayPlans: List<BillingConfigurationGooglePlaySkuPlan>,
        isGooglePlayPlanColorEnabled: Boolean,
        listDirection: PlanListDirection,
        listItemPadding: Float
    )

    fun hideLoading()

    fun initializeListeners()

    fun navigateToSuccessScreen()

    fun openUrl(url: String?)

    fun showLoading()
}
