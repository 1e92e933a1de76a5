/*
 * Drives the Google Play plan screen between its view and the purchase use case. onInitialize
 * fills the view from BillingModule configuration. A plan click records an analytics event, shows
 * the loading state and starts a purchase. Its result returns through
 * GooglePlaySubscriptionObserver to the two OnNextHandler callbacks on this presenter. Success
 * tells the view to navigate on, while an error only hides the loading state and leaves the user
 * on the plan list to pick again.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.presenter

import android.app.Activity
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationRenewPeriod
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents.ChooseGooglePlayPlanMonthlyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents.ChooseGooglePlayPlanSemesterlyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents.ChooseGooglePlayPlanTermsCheckClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents.ChooseGooglePlayPlanWeeklyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.analyticsEvents.ChooseGooglePlayPlanYearlyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.observer.GooglePlaySubscriptionObserver
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.usecase.BillingGooglePlayUseCase
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.ChooseGooglePlayPlanView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter

internal class ChooseGooglePlayPlanPresenter(
    private val view: ChooseGooglePlayPlanView,
    private val billingGooglePlayUseCase: BillingGooglePlayUseCase,
    private val billingModule: BillingModule
) : BasePresenter(), GooglePlaySubscriptionObserver.OnNextHandler {

    /**
     * A null period records nothing, and a YEARLY plan, for example, records the yearly click
     * event and no other.
     */
    private fun trackGooglePlayPlanClickAnalyticsEvent(period: BillingConfigurationRenewPeriod?) {
        when (period) {
            BillingConfigurationRenewPeriod.WEEKLY -> ChooseGooglePlayPlanWeeklyClickAnalyticsEvent().track()
            BillingConfigurationRenewPeriod.MONTHLY -> ChooseGooglePlayPlanMonthlyClickAnalyticsEvent().track()
            BillingConfigurationRenewPeriod.SEMESTERLY -> ChooseGooglePlayPlanSemesterlyClickAnalyticsEvent().track()
            BillingConfigurationRenewPeriod.YEARLY -> ChooseGooglePlayPlanYearlyClickAnalyticsEvent().track()
            null -> {}
        }
    }

    fun onGooglePlayPlanClick(
        planIndex: Int,
        planName: String,
        activity: Activity,
        period: BillingConfigurationRenewPeriod?
    ) {
        // Tracking happens before the purchase starts, so a click is counted even when the
        // purchase then fails.
        trackGooglePlayPlanClickAnalyticsEvent(period)
        view.showLoading()
        // The observer gets the presenter's disposables container and this presenter as its
        // handler, so results come back to the two overrides below.
        billingGooglePlayUseCase.launchSubscriptionPurchaseFlow(activity, planIndex)
            .setupCommonSchedulers()
            .subscribe(GooglePlaySubscriptionObserver(disposables, this))
    }

    /**
     * Loading is hidden but no message is shown, since the observer has already logged the cause.
     */
    override fun onGooglePlaySubscriptionError() {
        view.hideLoading()
    }

    override fun onGooglePlaySubscriptionSuccess() {
        view.navigateToSuccessScreen()
    }

    fun onInitialize() {
        view.hideLoading()
        view.initializeListeners()
        // A missing subscription config gives the view an empty plan list rather than a failure.
        val googlePlaySubscriptionConfig = billingModule.googlePlaySubscriptionConfig
        view.displayInitializationInfo(
            googlePlayPlans = googlePlaySubscriptionConfig?.plans.orEmpty(),
            isGooglePlayPlanColorEnabled = billingModule.googlePlay.isGooglePlayPlanColorEnabled,
            listDirection = billingModule.googlePlay.googlePlayPlanDirection,
            listItemPadding = billingModule.googlePlay.googlePlayListItemPadding
        )
    }

    fun onTermsClick() {
        ChooseGooglePlayPlanTermsCheckClickAnalyticsEvent().track()
    }

    fun openFaqPage() {
        view.openUrl(billingModule.faqUrl)
    }
}
