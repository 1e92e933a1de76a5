/*
 * Adapts an RxJava Consumer to a SingleEmitter: each received value ends the Single, either as a
 * success of a cast type or as an error, with the kind number fixed at construction choosing
 * which.
 */
package com.drabeza.blockbuilder.billing.data

import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscriptionActiveResponse
import com.drabeza.meditation.vivo.domain.model.Meditation
import download.Download
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/** Forwards a received value to [emitter]; [kind] selects how it is forwarded. */
class EmitterConsumer(val emitter: SingleEmitter<*>, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        val emitter = this.emitter as SingleEmitter<Any?>
        when (this.kind) {
            // Kind 0 ignores the value and always emits the error-status response as a success.
            0 -> emitter.onSuccess(BillingSubscriptionActiveResponse.ErrorCheckingSubscriptionStatus())

            1, 3, 4, 6, 10, 12 -> emitter.onError(value as Throwable)

            2, 5 -> emitter.onSuccess(value as Download)

            7, 11, 15 -> emitter.onSuccess(value as List<*>)

            // These kinds, like any unlisted kind, skip onError once the emitter is disposed; the
            // kinds above call it regardless.
            8, 13, 14, 16 -> {
                if (!emitter.isDisposed) emitter.onError(value as Throwable)
            }
            9 ->  emitter.onSuccess(value as Meditation)

            else -> {
                if (!emitter.isDisposed) emitter.onError(value as Throwable)
            }
        }
    }
}
