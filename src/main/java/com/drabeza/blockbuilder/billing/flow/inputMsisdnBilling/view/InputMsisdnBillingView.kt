/*
 * Contract the presenter uses to drive the number-entry screen: display methods switch between
 * content, loading and error states or show an invalid-number dialog, typed callbacks react to
 * validity, and navigation passes the chosen SKU, texts and numeric MSISDN onward.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.view

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku

interface InputMsisdnBillingView {
  fun displayInitializationInfo(renewPeriodText: String, renewPrice: String)
  fun displayRequestingPincodeLoading()
  fun displayContentLayout()
  fun displayGeneralError()
  fun displayErrorVerifyingCarrier()
  fun displayNoSkuForSelectedCarrierError()
  fun displayNoNetworkError()
  fun displayInvalidMsisdn()
  fun navigateToInputPincodeBillingScreen(selectedSku: BillingConfigurationSku, renewPeriodText: String, priceText: String, msisdn: Long)
  fun hideInputMethod()
  fun typedValidMsisdn()
  fun typedInvalidMsisdn()
  fun startListeningForValidationSms()
  fun setupListeners()
}
