package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.observer

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.domain.entities.BillingRequestPincodeResponse
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import io.reactivex.disposables.CompositeDisposable

class BillingRequestPincodeObserver(
        pendingDisposables: CompositeDisposable,
        private val onNextHandler: OnNextHandler
) : BaseSingleObserver<BillingRequestPincodeResponse>(pendingDisposables) {

    /**
     * One of these is called for each response or failure of a pincode request.
     */
    interface OnNextHandler {
        fun onRequestPincodeError()
        fun onRequestPincodeErrorVerifyingCarrier()
        fun onRequestPincodeNoNetwork()
        fun onRequestPincodeNoSkuForSelectedCarrier()
        fun onRequestPincodeSuccess(sku: BillingConfigurationSku)
    }

    /**
     * The base handler runs first, then any stream failure is shown as a general pincode error.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        onNextHandler.onRequestPincodeError()
    }

    override fun onSuccess(item: BillingRequestPincodeResponse) {
        val responseCode = item.responseCode
        // Each known response code gets its own callback, and success passes on the SKU the
        // response selected.
        when (responseCode) {
            is BillingRequestPincodeResponse.ResponseCode.Success -> {
                onNextHandler.onRequestPincodeSuccess(responseCode.selectedSku)
            }
            is BillingRequestPincodeResponse.ResponseCode.ErrorNetworkUnavailable -> {
                onNextHandler.onRequestPincodeNoNetwork()
            }
            is BillingRequestPincodeResponse.ResponseCode.ErrorNoSkuForSelectedCarrier -> {
                onNextHandler.onRequestPincodeNoSkuForSelectedCarrier()
            }
            is BillingRequestPincodeResponse.ResponseCode.ErrorVerifyingCarrier -> {
                onNextHandler.onRequestPincodeErrorVerifyingCarrier()
            }
            else -> {
                onNextHandler.onRequestPincodeError()
            }
        }
    }
}
