/*
 * Drives the msisdn input step of carrier billing. It checks typed numbers, and on send it tracks
 * the click, parses the number and asks BillingCarrierUseCase for a pincode.
 * BillingRequestPincodeObserver reports the outcome through the OnNextHandler methods here.
 * Success opens the pincode screen with the sku, the renewal texts and the stored msisdn, while
 * each failure picks an error display. onInitialize must run first, because without its sku group
 * a send does nothing beyond tracking.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.presenter

import com.drabeza.blockbuilder.auth.domain.entities.Msisdn
import com.drabeza.blockbuilder.auth.utils.isValidMsisdn
import com.drabeza.blockbuilder.auth.utils.replaceMsisdnSpecialChars
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.observer.BillingRequestPincodeObserver
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.analyticsEvents.InputMsisdnBillingContinueClickAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.view.InputMsisdnBillingView
import com.drabeza.blockbuilder.billing.flow.usecase.BillingCarrierUseCase
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter

class InputMsisdnBillingPresenter(
    val view: InputMsisdnBillingView,
    private val billingCarrierUseCase: BillingCarrierUseCase
) : BasePresenter(),
    BillingRequestPincodeObserver.OnNextHandler {

    /**
     * Set on each valid send before the request starts, so the success callback forwards the
     * number that was actually sent.
     */
    private var msisdn: Long = 0L
    private var selectedSkuGroup: BillingConfigurationSkuGroup? = null
    private var renewPeriodText: String = ""
    private var renewPrice: String = ""

    fun onInitialize(
        selectedSkuGroup: BillingConfigurationSkuGroup,
        renewPeriodText: String,
        renewPrice: String
    ) {
        this.selectedSkuGroup = selectedSkuGroup
        this.renewPeriodText = renewPeriodText
        this.renewPrice = renewPrice

        view.setupListeners()
        view.displayInitializationInfo(
            renewPeriodText,
            renewPrice
        )
    }

    fun onMsisdnTyped(text: CharSequence?) {
        // Example: text holding 11 digits plus formatting characters is valid and also closes the
        // keyboard, while a valid text that strips to another length is only marked valid.
        return if (text?.isValidMsisdn() == true) {
            // A complete msisdn has 11 digits once formatting characters are removed
            if (text.replaceMsisdnSpecialChars().length == 11) {
                view.hideInputMethod()
            }

            view.typedValidMsisdn()
        }
        else {
            view.typedInvalidMsisdn()
        }
    }

    fun onSendSmsClick(msisdn: String?) {
        // Tracked before validation, so every tap is counted, including taps with an invalid
        // number.
        InputMsisdnBillingContinueClickAnalyticsEvent().track()

        if (msisdn?.isValidMsisdn() == true) {
            this.msisdn = Msisdn.fromString(msisdn).toLong()
            requestPincodeAndNavigateToPincodeScreen(this.msisdn)
            return
        }

        view.displayInvalidMsisdn()
    }

    fun onBackButtonClick() {
        view.displayContentLayout()
    }

    //region OnNextHandler
    override fun onRequestPincodeError() {
        view.displayGeneralError()
    }

    override fun onRequestPincodeErrorVerifyingCarrier() {
        view.displayErrorVerifyingCarrier()
    }

    override fun onRequestPincodeNoNetwork() {
        view.displayNoNetworkError()
    }

    /**
     * A missing sku for the carrier is shown the same way as a general request failure.
     */
    override fun onRequestPincodeNoSkuForSelectedCarrier() {
        view.displayGeneralError()
    }

    override fun onRequestPincodeSuccess(selectedSku: BillingConfigurationSku) {
        navigateToInputPincodeScreen(selectedSku, renewPeriodText, renewPrice, msisdn)
    }
    //endregion

    private fun requestPincodeAndNavigateToPincodeScreen(msisdn: Long) {
        // Without onInitialize there is no sku group, and the send stops silently with no loading
        // state.
        val skuGroup = selectedSkuGroup ?: return

        view.displayRequestingPincodeLoading()
        view.startListeningForValidationSms()

        // The observer gets the presenter's disposables along with this handler for its callbacks.
        billingCarrierUseCase.requestPincode(msisdn, skuGroup)
            .setupCommonSchedulers()
            .subscribe(BillingRequestPincodeObserver(disposables, this))
    }

    private fun navigateToInputPincodeScreen(selectedSku: BillingConfigurationSku,
                                             renewPeriodText: String, renewPrice: String, msisdn: Long) {
        view.navigateToInputPincodeBillingScreen(
            selectedSku, renewPeriodText, renewPrice, msisdn
        )
    }
}
