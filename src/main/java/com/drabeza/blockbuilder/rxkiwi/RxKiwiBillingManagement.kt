/*
 * Wraps a KiwiBillingManagement so that fetching subscriptions yields an RxJava Single, while the
 * two stored subscription sets are read straight through. fetchSubscriptions builds a cold
 * Single.create that gives the SDK a listener through the companion helper. The listener maps
 * success to a non-null set and error to FailedToFetchBillingSubscriptions.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.blockbuilder.rxkiwi.errors.FailedToFetchBillingSubscriptions
import com.drabeza.kiwi.sdk.api.KiwiBillingManagement
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription
import io.reactivex.Single
import io.reactivex.SingleEmitter

class RxKiwiBillingManagement(private val kiwiBillingManagement: KiwiBillingManagement) {

    /**
     * Read directly on the caller's thread, with no Rx wrapping.
     */
    fun getLocalSubscriptions(): Set<Subscription> = kiwiBillingManagement.localSubscriptions

    fun getUnregisteredSubscriptions(): Set<UnregisteredSubscription> = kiwiBillingManagement.unregisteredSubscriptions

    fun fetchSubscriptions(): Single<Set<Subscription>> {
        return Single.create<Set<Subscription>> { emitter ->
            fetchSubscriptionsEmitter(this, emitter)
        }
    }

    companion object {

        @Suppress("NAME_SHADOWING")
        private fun fetchSubscriptionsEmitter(self: RxKiwiBillingManagement,
                                              subscriber: SingleEmitter<Set<Subscription>>) {
            self.kiwiBillingManagement.fetchSubscriptions(object : FetchSubscriptionsListener {
                override fun onSuccess(subscriptionSet: MutableSet<Subscription>?) {
                    // RxJava 2 rejects null emissions, so a null set from the SDK is replaced by
                    // an empty set; callers cannot tell the two cases apart.
                    subscriber.onSuccess(subscriptionSet ?: emptySet())
                }

                override fun onError() {
                    subscriber.onError(FailedToFetchBillingSubscriptions())
                }
            })
        }

    }

}
