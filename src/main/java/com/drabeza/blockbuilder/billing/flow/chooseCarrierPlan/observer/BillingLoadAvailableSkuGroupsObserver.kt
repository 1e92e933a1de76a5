package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.observer

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import io.reactivex.disposables.CompositeDisposable

class BillingLoadAvailableSkuGroupsObserver(
        pendingDisposables: CompositeDisposable,
        private val listener: BillingLoadAvailableSkuGroupsListener
) : BaseSingleObserver<List<BillingConfigurationSkuGroup>>(pendingDisposables) {

    /**
     * Unlike the pincode observer, this does not call super.onError; the listener alone handles
     * the failure.
     */
    override fun onError(e: Throwable) {
        listener.onLoadAvailableSkuGroupsError(e)
    }

    override fun onSuccess(item: List<BillingConfigurationSkuGroup>) {
        // An empty list goes to onNoSkuGroupsAvailable, so onSkuGroupsLoaded never gets an empty
        // list.
        if (item.isEmpty()) {
            listener.onNoSkuGroupsAvailable()
        } else {
            listener.onSkuGroupsLoaded(item)
        }
    }

    interface BillingLoadAvailableSkuGroupsListener {
        fun onLoadAvailableSkuGroupsError(error: Throwable)
        fun onNoSkuGroupsAvailable()
        fun onSkuGroupsLoaded(skuGroups: List<BillingConfigurationSkuGroup>)
    }
}
