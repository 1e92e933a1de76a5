/*
 * Declares the screen operations that a pincode billing flow can call: loading states, content
 * display, initial toolbar and body text with a pincode error limit, subscription-status errors,
 * input and network errors, listener setup and navigation after a subscription is created.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view

interface InputPincodeBillingView {

    fun navigateToSubscriptionCreatedSuccessfullyScreen()

    fun displaySubscribeLoading()
    fun displayRequestingPincodeLoading()

    fun displayContentLayout()

    /**
     * Takes the limit, title and body text in one call, so the screen receives its starting text
     * and limit together.
     */
    fun displayInitializationInfo(
        pincodeErrorMessageLimit: Long,
        toolbarTitle: String,
        bodyMessage: String
    )

    fun displaySubscriptionCancelledError()
    fun displaySubscriptionExpiredError()
    fun displaySubscriptionWaitingRenewError()
    fun displaySubscriptionUnknownStatusError()

    fun displayNoNetworkError()
    fun displayInvalidPincodeError()

    fun displayInvalidPincodeTyped()
    fun displayErrorRequestingPincode()
    fun displayBillingPlatformError()
    fun displayGeneralError()


    fun initializeListeners()

}
