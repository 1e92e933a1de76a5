/*
 * Turns the single result of a Google Play subscription purchase into one of two callbacks on
 * OnNextHandler: success or error. An Error response, any other response subtype and a stream
 * failure all end in onGooglePlayError. That method logs the message and calls the error callback
 * without passing the message on.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.observer

import com.drabeza.blockbuilder.billing.BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import io.reactivex.disposables.CompositeDisposable
import logging.logTag

internal class GooglePlaySubscriptionObserver(
    pendingDisposables: CompositeDisposable,
    private val onNextHandler: OnNextHandler,
) : BaseSingleObserver<GooglePlaySubscriptionResponse>(
    pendingDisposables = pendingDisposables
) {

    /**
     * Each response is logged before dispatch, and the handler learns only which branch was taken,
     * not the response itself.
     */
    override fun onSuccess(item: GooglePlaySubscriptionResponse) {
        BlockBuilderLogger.d("BLOCK_BUILDER_BILLING", "GooglePlaySubscriptionObserver onSuccess() $item")
        when (item) {
            is GooglePlaySubscriptionResponse.Success -> onNextHandler.onGooglePlaySubscriptionSuccess()
            is GooglePlaySubscriptionResponse.Error -> onGooglePlayError(item.message)
            else -> onGooglePlayError("Other error")
        }
    }

    /**
     * Shared error path where the message goes only to the log.
     */
    private fun onGooglePlayError(message: String) {
        BlockBuilderLogger.e(logTag(), "GooglePlaySubscriptionError: $message")
        onNextHandler.onGooglePlaySubscriptionError()
    }

    /**
     * super.onError runs first, then the failure is reported to the handler like any error
     * response.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        onGooglePlayError("An unexpected error happened (observer onError() method called)")
    }

    internal interface OnNextHandler {

        fun onGooglePlaySubscriptionSuccess()

        fun onGooglePlaySubscriptionError()
    }
}
