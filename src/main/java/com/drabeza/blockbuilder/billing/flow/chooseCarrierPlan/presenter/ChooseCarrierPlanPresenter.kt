package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.presenter

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationRenewPeriod
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents.ChooseCarrierPlanMonthlyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents.ChooseCarrierPlanSemesterlyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents.ChooseCarrierPlanTermsCheckClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents.ChooseCarrierPlanWeeklyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.analyticsEvents.ChooseCarrierPlanYearlyClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.observer.BillingLoadAvailableSkuGroupsObserver
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.observer.BillingRequestPincodeObserver
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.view.ChooseCarrierPlanView
import com.drabeza.blockbuilder.billing.flow.usecase.BillingCarrierUseCase
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter

class ChooseCarrierPlanPresenter(
        private val view: ChooseCarrierPlanView,
        private val billingModule: BillingModule,
        private val authModule: AuthModule,
        private val billingCarrierUseCase: BillingCarrierUseCase
) : BasePresenter(),
        BillingRequestPincodeObserver.OnNextHandler,
        BillingLoadAvailableSkuGroupsObserver.BillingLoadAvailableSkuGroupsListener {

    /**
     * Worked out once, on first use. It is null unless the logged user signed in by MSISDN and
     * pincode.
     */
    private val msisdn by lazy { getMsisdnOrNull() }

    private var selectedPlanRenewPeriodText = ""
    private var selectedPlanPriceText = ""

    private fun getMsisdnOrNull(): Long? {
        // blockingGet waits on the calling thread, so the first read of msisdn can block that
        // thread.
        val loggedUserAuthPlatform = authModule.fetchLoggedUserAuthPlatform().blockingGet()
        if (loggedUserAuthPlatform is AuthPlatform.MsisdnPincode) {
            return loggedUserAuthPlatform.msisdn
        }
        return null
    }

    private fun isUserMsisdnAvailable(): Boolean {
        return msisdn != null
    }

    private fun loadAvailableSkuGroupsForCarrier() {
        view.displayRequestingAvailableSkuGroupsLoading()

        (msisdn
                ?.let { billingCarrierUseCase.getAvailableSkuGroupsForCarrier(it) }
                ?: billingCarrierUseCase.getAllAvailableSkuGroups())
                .setupCommonSchedulers().subscribe(BillingLoadAvailableSkuGroupsObserver(disposables, this))
    }

    private fun navigateToInputMsisdnScreen(
            group: BillingConfigurationSkuGroup,
            renewPeriodText: String,
            priceText: String
    ) {
        view.navigateToInputMsisdnScreen(group, renewPeriodText, priceText)
    }

    private fun navigateToInputPincodeScreen(
            sku: BillingConfigurationSku,
            renewPeriodText: String,
            priceText: String
    ) {
        // Does nothing when msisdn is null, since the pincode screen needs the number.
        msisdn?.also {
            view.navigateToInputPincodeBillingScreen(sku, renewPeriodText, priceText, it)
        }
    }

    private fun requestPincodeAndNavigateToPincodeScreen(group: BillingConfigurationSkuGroup, msisdn: Long) {
        view.displayRequestingPincodeLoading()
        billingCarrierUseCase.requestPincode(msisdn, group)
                .setupCommonSchedulers()
                .subscribe(BillingRequestPincodeObserver(disposables, this))
    }

    private fun trackSkuGroupClickAnalyticsEvent(period: BillingConfigurationRenewPeriod?) {
        // Groups with no renew period send no click event.
        if (period == null) return
        when(period) {
            BillingConfigurationRenewPeriod.WEEKLY -> ChooseCarrierPlanWeeklyClickAnalyticsEvent().track()
            BillingConfigurationRenewPeriod.MONTHLY -> ChooseCarrierPlanMonthlyClickAnalyticsEvent().track()
            BillingConfigurationRenewPeriod.SEMESTERLY -> ChooseCarrierPlanSemesterlyClickAnalyticsEvent().track()
            BillingConfigurationRenewPeriod.YEARLY -> ChooseCarrierPlanYearlyClickAnalyticsEvent().track()
        }
    }

    fun onErrorGoBackClick() {
        view.goBack()
    }

    fun onInitialize() {
        view.initializeListeners()
        loadAvailableSkuGroupsForCarrier()
    }

    /**
     * A load failure shows the same no-SKU error as an empty result, not the general error.
     */
    override fun onLoadAvailableSkuGroupsError(error: Throwable) {
        view.displayNoSkuForSelectedCarrierError()
    }

    override fun onNoSkuGroupsAvailable() {
        view.displayNoSkuForSelectedCarrierError()
    }

    override fun onRequestPincodeError() {
        view.displayGeneralError()
    }

    override fun onRequestPincodeErrorVerifyingCarrier() {
        view.displayErrorVerifyingCarrier()
    }

    override fun onRequestPincodeNoNetwork() {
        view.displayNoNetworkError()
    }

    override fun onRequestPincodeNoSkuForSelectedCarrier() {
        view.displayNoSkuForSelectedCarrierError()
    }

    /**
     * Uses the renew period and price texts stored by the last onSkuGroupClick call.
     */
    override fun onRequestPincodeSuccess(selectedSku: BillingConfigurationSku) {
        navigateToInputPincodeScreen(selectedSku, selectedPlanRenewPeriodText, selectedPlanPriceText)
    }

    fun onSkuGroupClick(skuGroup: BillingConfigurationSkuGroup, planName: String?, renewPeriodText: String, priceText: String) {
        trackSkuGroupClickAnalyticsEvent(skuGroup.skuRenewPeriod)
        // Stored so the later pincode success callback can pass them on to the pincode screen.
        selectedPlanRenewPeriodText = renewPeriodText
        selectedPlanPriceText = priceText
        if (isUserMsisdnAvailable()) {
            // The null check is repeated because a delegated property like msisdn cannot be smart
            // cast.
            msisdn?.also {
                // Listening starts before the pincode is requested, so an SMS that arrives right
                // after the request can still be caught.
                view.startListeningForValidationSms()
                requestPincodeAndNavigateToPincodeScreen(skuGroup, it)
            }
        } else {
            navigateToInputMsisdnScreen(skuGroup, renewPeriodText, priceText)
        }
    }

    override fun onSkuGroupsLoaded(availableSkuGroups: List<BillingConfigurationSkuGroup>) {
        // A group whose skus is null counts as empty. If no group has any SKU, the no-SKU error is
        // shown even though groups came back. For example, one group with null skus and one with
        // an empty list gives the error.
        val skus = availableSkuGroups.map { it.skus ?: listOf() }.flatten()
        if (skus.isEmpty()) {
            onNoSkuGroupsAvailable()
        } else {
            with(view) {
                displayContentLayout()
                displayInitializationInfo(
                        availableSkuGroups = availableSkuGroups,
                        isSelectionEnabled = billingModule.sbs.isCarrierBillingPlanColorEnabled,
                        listDirection = billingModule.sbs.carrierBillingPlanDirection,
                        padding = billingModule.sbs.carrierBillingListItemPadding
                )
            }
        }
    }

    fun onTermsCheckClick() {
        ChooseCarrierPlanTermsCheckClickAnalyticsEvent().track()
    }

    fun openFaqPage() {
        view.openUrl(billingModule.faqUrl)
    }
}
