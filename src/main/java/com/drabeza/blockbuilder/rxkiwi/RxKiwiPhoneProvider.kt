/*
 * Turns the SDK's callback-based carrier detection into an RxJava Single.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse
import io.reactivex.Single

class RxKiwiPhoneProvider(private val kiwiPhoneProvider: KiwiPhoneProvider) {

    /**
     * Nothing is sent until subscription, and each subscription starts a new detection for the
     * msisdn.
     */
    fun findCarrier(msisdn: Long): Single<DetectCarrierResponse> {
        // Only onNetworkUnavailable fails the Single, with a plain Exception. An SDK error
        // response is emitted as success, so subscribers must check the DetectCarrierResponse for
        // failure.
        return Single.create { emitter ->
            kiwiPhoneProvider.detectCarrier(msisdn, object : CarrierBillingOperationCallbackListener<DetectCarrierResponse> {
                override fun onNetworkUnavailable() {
                    emitter.onError(Exception("Network is unavailable"))
                }

                override fun onError(response: DetectCarrierResponse) {
                    emitter.onSuccess(response)
                }

                override fun onSuccess(response: DetectCarrierResponse) {
                    emitter.onSuccess(response)
                }
            })
        }
    }
}
