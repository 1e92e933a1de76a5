/*
 * Turns the success screen's setup and continue tap into view calls and tracking, leaving all
 * Android work to the view.
 */
package com.drabeza.blockbuilder.billing.flow.subscriptionCreated.presenter

import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.analyticsEvents.SubscriptionCreatedSuccessfullyStartClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyView
import com.drabeza.blockbuilder.flow.BasePresenter

class SubscriptionCreatedSuccessfullyPresenter(
        private val view: SubscriptionCreatedSuccessfullyView) : BasePresenter() {

    fun onContinueClick() {
        // Tracked before the view is asked to finish the flow.
        SubscriptionCreatedSuccessfullyStartClickAnalyticsEvent().track()
        view.finishSubscriptionFlow()
    }

    /**
     * Called once the view exists, so the listeners can attach to the inflated button.
     */
    fun onInitialize() {
        view.initializeListeners()
        view.hideKeyboard()
    }
}
