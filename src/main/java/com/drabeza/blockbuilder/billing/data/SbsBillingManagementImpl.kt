/*
 * Wraps the callback-based carrier detection, pincode request and pincode subscription calls of
 * the Kiwi SBS purchase SDK in RxJava Singles. The SKU-group flavour of requestPincode first
 * detects the carrier for the MSISDN. It then picks the group's SKU for that carrier and hands off
 * to the single-SKU requestPincode. Carrier failures and a missing SKU come back as response codes
 * on a successful Single rather than as Single errors. Every outgoing request is built by
 * mountSubscribeRequest, which attaches the lazily loaded user info shared by all calls.
 */
package com.drabeza.blockbuilder.billing.data

import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection
import com.drabeza.blockbuilder.billing.data.listener.RequestPincodeOperationListener
import com.drabeza.blockbuilder.billing.data.listener.SubscriptionOperationListener
import com.drabeza.blockbuilder.billing.domain.entities.BillingRequestPincodeResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.model.UserInfo
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.util.concurrent.ExecutionException

class SbsBillingManagementImpl(
    private val kiwiPurchaseSbs: KiwiPurchaseSbs,
    private val kiwiSdk: KiwiSDK,
    private val carrierDetector: CarrierDetector,
    private val kiwiAccountManagement: RxKiwiAccountManagement,
    private val billingLogger: BillingLogger,
    override val isCarrierBillingPlanColorEnabled: Boolean,
    override val carrierBillingPlanDirection: PlanListDirection,
    override val carrierBillingListItemPadding: Float
)  : BillingModule.SbsBillingManagement{

    // Loaded on first use; stays null when the local information cannot be read
    private val userInfo: UserInfo? by lazy {
        try {
            // get() blocks whichever thread first reads userInfo until the local information
            // arrives; only the two caught exceptions turn into null, and any other exception
            // propagates to that caller.
            kiwiSdk.user().retrieveLocalInformation().get()
        } catch (e: InterruptedException) {
            BlockBuilderLogger.e("BLOCK_BUILDER_BILLING","Could not initialize userInfo",e)
            null
        } catch (e: ExecutionException) {
            BlockBuilderLogger.e("BLOCK_BUILDER_BILLING","Could not initialize userInfo",e)
            null
        }
    }

    /**
     * A null sku or carrierId on the configuration is not rejected here; a fallback value is sent
     * instead, and the Single completes only when RequestPincodeOperationListener uses the
     * emitter.
     */
    override fun requestPincode(msisdn: Long, sku: BillingConfigurationSku): Single<BillingRequestPincodeResponse> =
        Single.create { singleEmitter ->
            kiwiPurchaseSbs.requestPincode(mountSubscribeRequest(msisdn, sku.sku ?: "",
                    sku.carrierId ?: 0L), RequestPincodeOperationListener(singleEmitter, selectedSku = sku))
        }

    /**
     * The Single stays pending until SubscriptionOperationListener completes the emitter; it is
     * handed the msisdn, sku, account management and logger for its own handling of the result.
     */
    override fun subscribeWithPincode(msisdn: Long, pincode: String, sku: String, carrierId: Long) =
        Single.create<BillingSubscribeResponse> {
            singleEmitter ->
            kiwiPurchaseSbs.subscribeWithPincode(mountSubscribeRequest(
                    msisdn, sku, carrierId), pincode,
                    SubscriptionOperationListener(singleEmitter, msisdn , sku,
                            kiwiAccountManagement, billingLogger))
        }

    override fun requestPincode(msisdn: Long, skuGroup: BillingConfigurationSkuGroup)
            = findCarrier(msisdn).flatMap { findCarrierResponse ->
            when (findCarrierResponse.status) {
                DetectCarrierResponse.Status.SUCCESS -> {
                    // The detected carrierId is converted to Long so it can be compared with the
                    // configured SKUs' carrierId.
                    requestPincodeAfterFindCarrier(msisdn, skuGroup, findCarrierResponse.carrierId.toLong()) }
                DetectCarrierResponse.Status.ERROR -> Single.just(BillingRequestPincodeResponse(BillingRequestPincodeResponse.ResponseCode.ErrorVerifyingCarrier()))
                DetectCarrierResponse.Status.NOT_FOUND -> Single.just(BillingRequestPincodeResponse(BillingRequestPincodeResponse.ResponseCode.ErrorCarrierNotFound()))
                else -> {
                    Single.just(BillingRequestPincodeResponse(BillingRequestPincodeResponse.ResponseCode.ErrorVerifyingCarrier()))
                }
            }
        }

    private fun findCarrierEmitter(msisdn: Long,
                                   singleEmitter: SingleEmitter<DetectCarrierResponse>) {
        // Only a result callback is wired, so the emitter succeeds with whatever response the
        // detector returns, including ERROR or NOT_FOUND statuses.
        carrierDetector.findCarrier(msisdn, { detectCarrierResponse: DetectCarrierResponse ->  singleEmitter.onSuccess(detectCarrierResponse) }) }

    private fun findCarrier(msisdn: Long) =
        Single.create(SingleOnSubscribe<DetectCarrierResponse> { singleEmitter ->
            findCarrierEmitter(msisdn, singleEmitter) } )

    /**
     * The first call reads userInfo and so triggers its lazy load; if loading failed, appInstallId
     * and userId are passed as null.
     */
    private fun mountSubscribeRequest(msisdn: Long, sku: String, carrierId: Long) =
            SubscribeRequest(BaseSubscribeRequest.SubscribeMethod.SUBSCRIBE)
                    .withMsisdn(msisdn)
                    .withAppInstallId(userInfo?.appInstallId)
                    .withUserId(userInfo?.userId)
                    .withSku(sku)
                    .withCarrierId(carrierId)

    private fun requestPincodeAfterFindCarrier(msisdn: Long, skuGroup: BillingConfigurationSkuGroup, carrierId: Long) : Single<BillingRequestPincodeResponse> {
        // The first match wins, and a null skus list gives null just like no match; for example,
        // with SKUs for carriers 5 and 7 and carrier 7 detected, the second SKU is chosen.
        val selectedSku = skuGroup.skus?.firstOrNull {
            billingSku -> billingSku.carrierId == carrierId
        }

        if (selectedSku == null)
            return Single.just(BillingRequestPincodeResponse(BillingRequestPincodeResponse.
                    ResponseCode.ErrorNoSkuForSelectedCarrier()))

        // Reuses the single-SKU overload, whose request carries the chosen SKU's own carrierId,
        // equal to the detected one.
        return requestPincode(msisdn, selectedSku)
    }
}
