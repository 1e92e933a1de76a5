package com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view

/**
 * The presenter drives this through onInitialize and onContinueClick.
 */
interface SubscriptionCreatedSuccessfullyView {
    fun finishSubscriptionFlow()
    fun hideKeyboard()
    fun initializeListeners()
}
