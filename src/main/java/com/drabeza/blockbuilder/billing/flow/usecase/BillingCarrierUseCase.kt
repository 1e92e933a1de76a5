/*
 * Forwards carrier billing calls to two billing module services: sku group lookups go to
 * subscription management, and pincode requests and pincode subscriptions go to SBS billing
 * management. Every method returns the service's Single unchanged, so scheduling and error
 * handling are left to the caller.
 */
package com.drabeza.blockbuilder.billing.flow.usecase

import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.domain.entities.BillingRequestPincodeResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse

import io.reactivex.Single

class BillingCarrierUseCase(private val sbsBillingManagement: BillingModule.SbsBillingManagement,
                            private val subscriptionManagement: BillingModule.SubscriptionManagement) {

    fun getAllAvailableSkuGroups(): Single<List<BillingConfigurationSkuGroup>> {
        return subscriptionManagement.getAllAvailableSkuGroups()
    }

    fun getAvailableSkuGroupsForCarrier(msisdn: Long): Single<List<BillingConfigurationSkuGroup>> {
        return subscriptionManagement.getAvailableSkuGroupsForCarrier(msisdn)
    }

    fun requestPincode(msisdn: Long, skuGroup: BillingConfigurationSkuGroup): Single<BillingRequestPincodeResponse> {
        return sbsBillingManagement.requestPincode(msisdn, skuGroup)
    }

    fun requestPincode(msisdn: Long, sku: BillingConfigurationSku): Single<BillingRequestPincodeResponse> {
        return sbsBillingManagement.requestPincode(msisdn, sku)
    }

    /**
     * Unlike the other methods, this one unpacks the sku: a null sku id is sent as an empty string
     * and a null carrierId as 0, so nothing is rejected here.
     */
    fun subscribeWithPincode(msisdn: Long, pincode: String, sku: BillingConfigurationSku):
            Single<BillingSubscribeResponse> = sbsBillingManagement.subscribeWithPincode(
            msisdn,
            pincode,
            sku.sku ?: "",
            sku.carrierId ?: 0L
    )
}
