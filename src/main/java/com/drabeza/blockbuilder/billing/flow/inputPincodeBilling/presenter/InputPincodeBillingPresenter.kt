/*
 * Drives the pin-entry step of carrier billing. onInitialize stores the SKU and MSISDN and starts
 * listening for SMS pincodes, which join typed pins in the confirm path. Confirm and resend
 * requests go through the billing use case. Their observers call back into the two handler
 * interfaces implemented here, and each callback only switches what the view shows.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.presenter

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.providers.msisdn.PincodeSmsPublishSubjectHolder
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.observer.BillingRequestPincodeObserver
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.analyticsEvents.InputPincodeBillingConfirmAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.analyticsEvents.InputPincodeBillingResendCodeAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.observer.BillingSubscribeObserver
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view.InputPincodeBillingView
import com.drabeza.blockbuilder.billing.flow.usecase.BillingCarrierUseCase
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InputPincodeBillingPresenter(
    private val view: InputPincodeBillingView,
    private val authModule: AuthModule,
    private val billingUseCase: BillingCarrierUseCase
) : BasePresenter(),
    BillingSubscribeObserver.OnNextHandler,
    BillingRequestPincodeObserver.OnNextHandler {

    /**
     * Null until onInitialize. Both button handlers throw if it is still null, so onInitialize
     * must run before any click or SMS pincode.
     */
    private var selectedSku: BillingConfigurationSku? = null
    /**
     * Stays 0 until onInitialize sets the real number, and is sent as-is with every subscribe and
     * resend request.
     */
    private var msisdn: Long = 0

    /**
     * Each pincode from the shared SMS subject is delivered on the main thread and handled exactly
     * like a confirm click. The subscription is kept in disposables.
     */
    fun listenForPincode() {
        disposables.add(
            PincodeSmsPublishSubjectHolder.pincodeSmsPublishSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pincode ->
                    onConfirmButtonClick(pincode)
                }
        )
    }

    fun onConfirmButtonClick(pincode: String?) {
        // Tracked before any check, so a blank pin or a missing SKU still records a confirm click.
        InputPincodeBillingConfirmAnalyticsEvent().track()

        val selectedSku = this@InputPincodeBillingPresenter.selectedSku
            ?: throw Exception("There's no selected sku")

        // Null, empty or whitespace-only input such as "  " shows the invalid-pin message locally
        // without calling the use case.
        if (pincode.isNullOrBlank()) {
            view.displayInvalidPincodeTyped()
            return
        }

        view.displaySubscribeLoading()
        billingUseCase.subscribeWithPincode(msisdn, pincode, selectedSku)
            .setupCommonSchedulers()
            .subscribe(BillingSubscribeObserver(disposables, this))
    }

    fun onDidNotReceiveCodeClick(buttonName: String) {
        // Unlike confirm, the SKU check comes before tracking, so no resend event is recorded when
        // the SKU is missing.
        val selectedSku = this@InputPincodeBillingPresenter.selectedSku ?: throw Exception("There's no selected sku")

        InputPincodeBillingResendCodeAnalyticsEvent().track()

        view.displayRequestingPincodeLoading()
        billingUseCase.requestPincode(msisdn, selectedSku)
            .setupCommonSchedulers()
            .subscribe(BillingRequestPincodeObserver(disposables, this))
    }

    fun onErrorGoBackClick() {
        view.displayContentLayout()
    }

    override fun onSubscribeSuccess() {
        view.navigateToSubscriptionCreatedSuccessfullyScreen()
    }

    override fun onSubscribeSubscriptionExpired() {
        view.displaySubscriptionExpiredError()
    }

    override fun onSubscribeSubscriptionCancelled() {
        view.displaySubscriptionCancelledError()
    }

    override fun onSubscribeSubscriptionWaitingRenew() {
        view.displaySubscriptionWaitingRenewError()
    }

    override fun onSubscribeSubscriptionUnknownStatus() {
        view.displaySubscriptionUnknownStatusError()
    }

    override fun onSubscribeNoNetwork() {
        view.displayNoNetworkError()
    }

    override fun onSubscribeInvalidPincode() {
        view.displayInvalidPincodeError()
    }

    override fun onSubscribeGeneralError() {
        view.displayGeneralError()
    }

    override fun onSubscribeBillingPlatformError() {
        view.displayBillingPlatformError()
    }

    /**
     * External general errors reach the same view state as the general error raised by onError.
     */
    override fun onSubscribeExternalGeneralError() {
        view.displayGeneralError()
    }

    // region OnNextHandler

    override fun onRequestPincodeSuccess(selectedSku: BillingConfigurationSku) {
        // The SKU passed back is not used. The one stored at initialization stays in use, and the
        // view just returns to its content layout.
        view.displayContentLayout()
    }

    /**
     * Shown as a pincode request error on this screen.
     */
    override fun onRequestPincodeErrorVerifyingCarrier() {
        view.displayErrorRequestingPincode()
    }

    override fun onRequestPincodeNoNetwork() {
        view.displayNoNetworkError()
    }

    override fun onRequestPincodeNoSkuForSelectedCarrier() {
        view.displayErrorRequestingPincode()
    }

    override fun onRequestPincodeError() {
        view.displayErrorRequestingPincode()
    }

    // endregion

    fun onInitialize(selectedSku: BillingConfigurationSku, renewPeriodText: String, renewPeriodPrice: String, msisdn: Long) {
        // Stored before the view calls and the SMS subscription, so a pincode arriving right away
        // already finds the SKU and MSISDN set.
        this.selectedSku = selectedSku
        this.msisdn = msisdn

        view.initializeListeners()
        view.displayInitializationInfo(msisdn, renewPeriodText, renewPeriodPrice)
        listenForPincode()
    }
}
