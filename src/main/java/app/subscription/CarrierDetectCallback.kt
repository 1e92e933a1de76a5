/*
 * Bridges the Kiwi SDK's carrier-detection callback onto an RxJava SingleEmitter. Success
 * completes it with the Carrier for the returned id, and any failure completes it with a
 * DetectCarrierException.
 */
package app.subscription

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse
import com.drabeza.kiwi.sdk.util.Carrier
import io.reactivex.SingleEmitter

internal class CarrierDetectCallback(private val emitter: SingleEmitter<Carrier>) : CarrierBillingOperationCallbackListener<DetectCarrierResponse> {

    override fun onSuccess(response: DetectCarrierResponse) {
        val carrier = Carrier.getById(response.carrierId)
        emitter.onSuccess(carrier)
    }

    override fun onError(response: DetectCarrierResponse) {
        emitter.onError(DetectCarrierException(response))
    }

    override fun onNetworkUnavailable() {
        // No response arrives when the network is down, so an ERROR-status response is built here
        // to give callers the same exception type as a reported error.
        val response = DetectCarrierResponse()
            .withStatus(DetectCarrierResponse.Status.ERROR)
        emitter.onError(DetectCarrierException(response))
    }
}
