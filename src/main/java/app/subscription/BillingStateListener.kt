/*
 * Completes an RxJava Completable when the billing client's connection attempt ends, so callers
 * can wait for setup before making requests. Finishing setup and a service disconnect both
 * complete it, and the response code is not inspected.
 */
package app.subscription

import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.GoogleBillingClientStateListener
import io.reactivex.CompletableEmitter

class BillingStateListener(
    private val emitter: CompletableEmitter
) : GoogleBillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        if (emitter.isDisposed.not()) {
            emitter.onComplete()
        }
    }

    override fun onBillingSetupFinished(responseCode: GoogleBillingResponse?) {
        if (emitter.isDisposed.not()) {
            emitter.onComplete()
        }
    }
}
