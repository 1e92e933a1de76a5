/*
 * Defines the contract the carrier-plan presenter uses to drive its screen. Through it the
 * presenter switches between loading, error and content states, configures the plan list, opens
 * links, starts SMS listening, and leaves the stage for MSISDN or pincode input.
 */
package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.view

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection

interface ChooseCarrierPlanView {

    fun displayContentLayout()

    fun displayErrorVerifyingCarrier()

    fun displayGeneralError()

    fun displayInitializationInfo(availableSkuGroups: List<BillingConfigurationSkuGroup>,
                                  isSelectionEnabled: Boolean,
                                  listDirection: PlanListDirection,
                                  padding: Float)

    fun displayNoNetworkError()

    fun displayNoSkuForSelectedCarrierError()

    fun displayRequestingAvailableSkuGroupsLoading()

    fun displayRequestingPincodeLoading()

    fun goBack()

    fun initializeListeners()

    /**
     * Use this when the number is still unknown; the pincode route takes a single sku and an
     * already known msisdn.
     */
    fun navigateToInputMsisdnScreen(selectedSkuGroup: BillingConfigurationSkuGroup,
                                    renewPeriodText: String,
                                    priceText: String)

    fun navigateToInputPincodeBillingScreen(selectedSku: BillingConfigurationSku,
                                            renewPeriodText: String,
                                            priceText: String,
                                            msisdn: Long)

    /**
     * The URL is nullable, so implementations must handle a missing link themselves.
     */
    fun openUrl(url: String?)

    fun startListeningForValidationSms()
}
