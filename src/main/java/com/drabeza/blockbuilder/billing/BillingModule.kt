/*
 * Declares the billing contract. BillingModule exposes three payment channels as nested
 * interfaces: Google Play, carrier billing under sbs, and gift cards. It also has account-wide
 * subscription queries and display and configuration values. Every remote operation returns an
 * RxJava Single or Completable, so nothing happens until a caller subscribes. The carrier methods
 * pair a pincode request for an msisdn with a later subscribeWithPincode call that takes that
 * pincode. Google Play purchase outcomes come back as a sealed result type that callers branch on.
 */
package com.drabeza.blockbuilder.billing

import android.app.Activity
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySubscriptionConfiguration
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection
import com.drabeza.blockbuilder.billing.domain.entities.BillingFetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingRequestPincodeResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchAllActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchSimpleUserInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.InternalBillingPlatform
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse
import io.reactivex.Completable
import io.reactivex.Single

interface BillingModule {
    interface GooglePlayBillingManagement {

        /**
         * Every purchase outcome is one of these five subclasses, so a when over the type can be
         * exhaustive. The base fields carry the raw Kiwi SDK objects. Only Success takes a
         * non-null GoogleBillingResponse, although the inherited property stays nullable.
         */
        sealed class GooglePlaySubscriptionResponse(val kiwiGoogleBillingResponse: GoogleBillingResponse?,
                                                    val kiwiSubscriptionRestoreResponse: SubscriptionRestoreResponse?,
                                                    val kiwiSubscription: Subscription?) {

            class Success(response: GoogleBillingResponse,
                          kiwiSubscriptionRestoreResponse: SubscriptionRestoreResponse?,
                          kiwiSubscription: Subscription?) :
                GooglePlaySubscriptionResponse(response, kiwiSubscriptionRestoreResponse, kiwiSubscription)

            /**
             * The message is the only parameter with a default, and it comes first, so omitting it
             * requires passing the others by name.
             */
            class Error(val message: String = "",
                        response: GoogleBillingResponse?,
                        kiwiSubscriptionRestoreResponse: SubscriptionRestoreResponse?,
                        kiwiSubscription: Subscription?) :
                GooglePlaySubscriptionResponse(response, kiwiSubscriptionRestoreResponse, kiwiSubscription)

            class UserCanceled(response: GoogleBillingResponse?,
                               kiwiSubscriptionRestoreResponse: SubscriptionRestoreResponse?,
                               kiwiSubscription: Subscription?) :
                GooglePlaySubscriptionResponse(response, kiwiSubscriptionRestoreResponse, kiwiSubscription)

            class ItemAlreadyOwned(response: GoogleBillingResponse?,
                                   kiwiSubscriptionRestoreResponse: SubscriptionRestoreResponse?,
                                   kiwiSubscription: Subscription?) :
                GooglePlaySubscriptionResponse(response, kiwiSubscriptionRestoreResponse, kiwiSubscription)

            /**
             * The restore response and subscription are always null for this case.
             */
            class ErrorLaunchingFlowOnKiwi(response: GoogleBillingResponse?) :
                GooglePlaySubscriptionResponse(response, null, null)
        }


        val googlePlayListItemPadding: Float

        val isGooglePlayPlanColorEnabled: Boolean

        val googlePlayPlanDirection: PlanListDirection

        /**
         * The first overload identifies the product by SKU string. The second overload identifies
         * it by an index into the plan list.
         */
        fun launchSubscriptionPurchaseFlow(activity: Activity, sku: String): Single<GooglePlaySubscriptionResponse>

        fun launchSubscriptionPurchaseFlow(activity: Activity, planIndex: Int): Single<GooglePlaySubscriptionResponse>

        val isCustomFlowEnabled: Boolean
    }

    interface SbsBillingManagement {
        val carrierBillingListItemPadding: Float

        val carrierBillingPlanDirection: PlanListDirection

        val isCarrierBillingPlanColorEnabled: Boolean

        /**
         * The msisdn is numeric, so a formatted number such as "(11) 98765-4321" has to be reduced
         * to digits before it fits a Long. Any leading zero cannot be kept.
         */
        fun requestPincode(
            msisdn: Long,
            skuGroup: BillingConfigurationSkuGroup
        ): Single<BillingRequestPincodeResponse>

        /**
         * Overload taking a single SKU instead of a whole group.
         */
        fun requestPincode(
            msisdn: Long,
            sku: BillingConfigurationSku
        ): Single<BillingRequestPincodeResponse>

        /**
         * Unlike requestPincode, this takes the SKU as a plain string, along with a numeric
         * carrier id.
         */
        fun subscribeWithPincode(
            msisdn: Long,
            pincode: String,
            sku: String,
            carrierId: Long
        ): Single<BillingSubscribeResponse>
    }

    interface GiftCardBillingManagement {
        fun redeem(giftCard: String): Completable
    }

    interface SubscriptionManagement {
        fun fetchActiveSubscriptionInfo(): Single<BillingFetchActiveSubscriptionInfoResponse>
        fun verifyAnySubscriptionActive(): Single<BillingSubscriptionActiveResponse>

        /**
         * Takes the same Long msisdn as the carrier methods.
         */
        fun getAvailableSkuGroupsForCarrier(msisdn: Long): Single<List<BillingConfigurationSkuGroup>>
        fun getAllAvailableSkuGroups(): Single<List<BillingConfigurationSkuGroup>>
    }

    val googlePlay: GooglePlayBillingManagement

    val sbs: SbsBillingManagement

    val giftCard: GiftCardBillingManagement

    fun isAnySubscriptionActive(): Single<IsAnySubscriptionActiveResponse>

    fun fetchSimpleUserInfo(): Single<FetchSimpleUserInfoResponse>

    fun fetchActiveSubscriptionInfo(): Single<FetchActiveSubscriptionInfoResponse>

    fun fetchAllActiveSubscriptionInfo(): Single<FetchAllActiveSubscriptionInfoResponse>

    /**
     * Returns directly rather than through a Single, unlike the SKU group queries in
     * SubscriptionManagement.
     */
    fun availableSkuGroups(): List<BillingConfigurationSkuGroup>

    val availableBillingPlatforms: Set<InternalBillingPlatform>

    val faqUrl: String

    /**
     * Nullable, so callers must handle a missing Google Play subscription configuration.
     */
    val googlePlaySubscriptionConfig: BillingConfigurationGooglePlaySubscriptionConfiguration?

    companion object {
        // Constant reachable as BillingModule.TAG without an instance.
        const val TAG: String = "BLOCK_BUILDER_BILLING"
    }
}
