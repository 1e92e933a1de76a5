/*
 * Drives the payment-option screen. On initialization it asks the view to show one button per
 * billing platform the billing module reports, then asks it to wire click listeners. On each click
 * it tracks two analytics events and then tells the view where to navigate. The presenter keeps no
 * state beyond the injected view and module; all widgets and navigation belong to the view. A
 * Google Play click branches on whether a custom flow is enabled, and a successful custom flow
 * returns through onHandleResultOkCustomGooglePlayFlow.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.presenter

import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.domain.entities.InternalBillingPlatform
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.ChoosePaymentOptionScreenCarrierClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.ChoosePaymentOptionScreenGiftCardClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.ChoosePaymentOptionScreenStoreClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.NewChoosePaymentOptionScreenCarrierClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.NewChoosePaymentOptionScreenGiftCardClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.NewChoosePaymentOptionScreenStoreClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.view.ChoosePaymentOptionView
import com.drabeza.blockbuilder.flow.BasePresenter

class ChoosePaymentOptionPresenter(private val view: ChoosePaymentOptionView,
                                   private val billingModule: BillingModule) : BasePresenter() {

    fun onInitialize() {
        // A platform missing from the list gets no display call, and a duplicate entry only
        // repeats the same visibility change.
        billingModule.availableBillingPlatforms.forEach {
            when (it) {
                is InternalBillingPlatform.GooglePlay -> view.displayGooglePlayButton()
                is InternalBillingPlatform.CarrierBilling -> view.displayCarrierBillingButton()
                is InternalBillingPlatform.GiftCard -> view.displayGiftCardButton()
            }
        }
        // Called after the display calls; the fragment's implementation attaches listeners to all
        // three buttons, shown or not.
        view.initializeListeners()
    }

    fun onGooglePlayClick(buttonText: String) {
        // Both the older and the newer event are tracked on every click, and both are tracked
        // before navigation starts.
        ChoosePaymentOptionScreenStoreClickAnalyticsEvent().track()
        NewChoosePaymentOptionScreenStoreClickAnalyticsEvent().track()

        // When enabled, the view launches a separate activity and the outcome arrives later
        // through onHandleResultOkCustomGooglePlayFlow; otherwise the standard plan screen follows
        // at once.
        if (billingModule.googlePlay.isCustomFlowEnabled) {
            view.navigateToCustomGooglePlayFlow()
        } else {
            view.navigateToChooseGooglePlayPlanScreen()
        }
    }

    fun onHandleResultOkCustomGooglePlayFlow() {
        view.navigateToSuccessScreen()
    }

    fun onCarrierClick(buttonText: String) {
        ChoosePaymentOptionScreenCarrierClickAnalyticsEvent().track()
        NewChoosePaymentOptionScreenCarrierClickAnalyticsEvent().track()
        view.navigateToChooseCarrierPlanScreen()
    }

    fun onGiftCardClick(buttonText: String) {
        ChoosePaymentOptionScreenGiftCardClickAnalyticsEvent().track()
        NewChoosePaymentOptionScreenGiftCardClickAnalyticsEvent().track()
        view.navigateToRedeemGiftCardScreen()
    }
}
