/*
 * Detects the phone carrier through the Kiwi phone provider and caches the latest response. A
 * successful detection is reused by later calls, while a missing or failed one starts a new
 * detection. Every outcome, including network loss, is stored and handed to the caller's callback.
 */
package com.drabeza.blockbuilder.billing.data

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse

class CarrierDetector(private val kiwiPhoneProvider: KiwiPhoneProvider) {
    /**
     * Holds the last response from any path; it stays null until the first detection finishes.
     */
    private var detectCarrierResponse: DetectCarrierResponse? = null

    fun findCarrier(
        timeout: Long,
        onComplete: (DetectCarrierResponse) -> Unit
    ) {
        val response = detectCarrierResponse
        // Only a cached SUCCESS skips the provider; a cached ERROR or any other status retries
        // with the new timeout.
        if (response == null || response.status != DetectCarrierResponse.Status.SUCCESS) {
            kiwiPhoneProvider.detectCarrier(timeout, object : CarrierBillingOperationCallbackListener<DetectCarrierResponse> {
                override fun onSuccess(response: DetectCarrierResponse) {
                    detectCarrierResponse = response
                    onComplete(response)
                }

                override fun onError(response: DetectCarrierResponse) {
                    detectCarrierResponse = response
                    onComplete(response)
                }

                override fun onNetworkUnavailable() {
                    // Network loss has no provider response, so an ERROR response is built and
                    // cached, and the next call retries.
                    DetectCarrierResponse().withStatus(DetectCarrierResponse.Status.ERROR).also {
                        detectCarrierResponse = it
                    }.also(onComplete)
                }
            })
        } else {
            onComplete(response)
        }
    }
}
