/*
 * Turns the carrier billing pincode request callbacks into a single BillingRequestPincodeResponse
 * delivered on an RxJava SingleEmitter. Each of the three callbacks emits through onSuccess, so
 * failures reach the subscriber as error response codes rather than as Rx errors. Only a
 * PINCODE_SENT_SUCCESSFULLY status produces Success, which carries the sku chosen at construction.
 */
package com.drabeza.blockbuilder.billing.data.listener

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.domain.entities.BillingRequestPincodeResponse
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus
import io.reactivex.SingleEmitter

/**
 * Every callback resolves the same emitter, so the first callback to arrive decides the response;
 * RxJava ignores later emissions on an already resolved SingleEmitter.
 */
internal class RequestPincodeOperationListener(
    private val singleEmitter: SingleEmitter<BillingRequestPincodeResponse>,
    private val selectedSku: BillingConfigurationSku
) : CarrierBillingOperationCallbackListener<ResponseStatus> {

    override fun onNetworkUnavailable() {
        singleEmitter.onSuccess(
            BillingRequestPincodeResponse(
                BillingRequestPincodeResponse.ResponseCode.ErrorNetworkUnavailable()
            )
        )
    }

    /**
     * Only two statuses get their own codes; any other status, including null, becomes
     * ErrorGeneral.
     */
    override fun onError(status: ResponseStatus?) {
        BlockBuilderLogger.e(TAG, "onError Response status = $status")
        when (status) {
            ResponseStatus.UNSUPPORTED_CARRIER ->
                singleEmitter.onSuccess(
                    BillingRequestPincodeResponse(
                        BillingRequestPincodeResponse.ResponseCode.ErrorUnsupportedCarrier()
                    )
                )
            ResponseStatus.NO_APPLICATION_CONFIG_FOUND ->
                singleEmitter.onSuccess(
                    BillingRequestPincodeResponse(
                        BillingRequestPincodeResponse.ResponseCode.ErrorNoApplicationConfigFound()
                    )
                )
            else -> singleEmitter.onSuccess(
                BillingRequestPincodeResponse(
                    BillingRequestPincodeResponse.ResponseCode.ErrorGeneral()
                )
            )
        }
    }

    override fun onSuccess(status: ResponseStatus?) {
        // Logged at error level under the same tag as onError, even when the status is successful.
        BlockBuilderLogger.e(TAG, "Response status = $status")
        // A success callback whose status is anything other than PINCODE_SENT_SUCCESSFULLY,
        // including null, is still reported as ErrorGeneral.
        when (status) {
            ResponseStatus.PINCODE_SENT_SUCCESSFULLY ->
                singleEmitter.onSuccess(
                    BillingRequestPincodeResponse(
                        BillingRequestPincodeResponse.ResponseCode.Success(selectedSku)
                    )
                )
            else ->
                singleEmitter.onSuccess(
                    BillingRequestPincodeResponse(
                        BillingRequestPincodeResponse.ResponseCode.ErrorGeneral()
                    )
                )
        }
    }

    companion object {
        private const val TAG = "BLOCK_BUILDER_BILLING"
    }
}
