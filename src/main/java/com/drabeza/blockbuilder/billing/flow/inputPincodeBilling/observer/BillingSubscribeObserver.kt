/*
 * Turns the single result of a pin subscription request into one callback on a handler, such as
 * the presenter, which decides what the screen shows. A thrown error is logged and reported as a
 * general error. A successful response is logged and then dispatched by its subtype, and several
 * external failure types collapse into the external general error callback.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.observer

import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

import io.reactivex.disposables.CompositeDisposable

class BillingSubscribeObserver(
    pendingDisposables: CompositeDisposable,
    private val onNextHandler: OnNextHandler
) : BaseSingleObserver<BillingSubscribeResponse>(pendingDisposables) {

    /**
     * One callback per outcome the observer can report, and implementers choose the view state.
     * Two of them, external general error and general error, may map to the same display.
     */
    interface OnNextHandler {
        fun onSubscribeSuccess()

        fun onSubscribeSubscriptionExpired()

        fun onSubscribeSubscriptionCancelled()

        fun onSubscribeSubscriptionWaitingRenew()

        fun onSubscribeSubscriptionUnknownStatus()

        fun onSubscribeNoNetwork()

        fun onSubscribeInvalidPincode()

        fun onSubscribeGeneralError()

        fun onSubscribeBillingPlatformError()

        fun onSubscribeExternalGeneralError()
    }

    /**
     * Any failure of the Single, whatever its type, ends up as the general error callback after
     * the throwable is logged.
     */
    override fun onError(e: Throwable) {
        BlockBuilderLogger.e("BLOCK_BUILDER_BILLING", "BillingSubscribeObserver onError()", e)
        onNextHandler.onSubscribeGeneralError()
    }

    /**
     * For example, an ExternalErrorInvalidPincode response calls onSubscribeInvalidPincode, while
     * ExternalTimeout takes the logged path to onSubscribeExternalGeneralError.
     */
    override fun onSuccess(item: BillingSubscribeResponse) {
        BlockBuilderLogger.d("BLOCK_BUILDER_BILLING", "BillingSubscribeObserver onSuccess() $item")

        // ExternalTimeout and ExternalErrorMissingReceiveSmsPermission are logged and then
        // reported to the view as an external general error.
        when (item) {
            is BillingSubscribeResponse.Success -> onNextHandler.onSubscribeSuccess()
            is BillingSubscribeResponse.ErrorSubscriptionExpired -> onNextHandler.onSubscribeSubscriptionExpired()
            is BillingSubscribeResponse.ErrorSubscriptionCancelled -> onNextHandler.onSubscribeSubscriptionCancelled()
            is BillingSubscribeResponse.ExternalTimeout -> BlockBuilderLogger.e(
                "BLOCK_BUILDER_BILLING",
                "UNEXPECTED RESPONSE CODE FROM KIWI: TIMEOUT"
            ).also { onNextHandler.onSubscribeExternalGeneralError() }
            is BillingSubscribeResponse.ExternalErrorMissingReceiveSmsPermission -> BlockBuilderLogger.e(
                "BLOCK_BUILDER_BILLING",
                "UNEXPECTED RESPONSE CODE FROM KIWI: ERROR_MISSING_RECEIVE_SMS_PERMISSION"
            ).also { onNextHandler.onSubscribeExternalGeneralError() }
            is BillingSubscribeResponse.ExternalErrorNetworkUnavailable -> onNextHandler.onSubscribeNoNetwork()
            is BillingSubscribeResponse.ExternalErrorInvalidPincode -> onNextHandler.onSubscribeInvalidPincode()
            is BillingSubscribeResponse.ExternalErrorBillingPlatformError -> onNextHandler.onSubscribeBillingPlatformError()
            is BillingSubscribeResponse.ExternalErrorGeneralError -> onNextHandler.onSubscribeExternalGeneralError()
            is BillingSubscribeResponse.ErrorSubscriptionWaitingRenew -> onNextHandler.onSubscribeSubscriptionWaitingRenew()
            is BillingSubscribeResponse.ErrorSubscriptionUnknownStatus -> onNextHandler.onSubscribeSubscriptionUnknownStatus()
        }
    }
}
