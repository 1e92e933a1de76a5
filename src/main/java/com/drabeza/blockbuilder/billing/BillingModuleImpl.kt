/*
 * Exposes billing configuration and subscription state by passing calls to the configuration
 * manager and subscription management, then mapping their results into response types with help
 * from the auth module. On construction it queues a task on the Firebase property executor. That
 * task fetches the active subscription synchronously and writes the subscriber flag, SKU and
 * billing platform as analytics properties. Available platforms are worked out once from
 * configuration flags and then cached. The simple user info combines two separate subscription
 * calls into one response.
 */
package com.drabeza.blockbuilder.billing

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySubscriptionConfiguration
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationManager
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.domain.entities.FetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchAllActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchSimpleUserInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.InternalBillingPlatform
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.domain.entities.SubscriptionInfoBillingPlatform
import com.drabeza.blockbuilder.billing.domain.mappers.toFetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.mappers.toFetchAllActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.mappers.toIsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyExecutor
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.properties.base.BillingPlatformBlockBuilderFirebaseProperty
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

import io.reactivex.Single

/**
 * [BillingModule] implementation
 */
internal class BillingModuleImpl(
    private val billingConfigurationManager: BillingConfigurationManager,
    private val authModule: AuthModule,
    private val subscriptionManagement: BillingModule.SubscriptionManagement,
    private val firebasePropertyManager: BlockBuilderFirebasePropertyManager,
    firebasePropertyExecutor: BlockBuilderFirebasePropertyExecutor,
    override val sbs: BillingModule.SbsBillingManagement,
    override val googlePlay: BillingModule.GooglePlayBillingManagement,
    override val giftCard: BillingModule.GiftCardBillingManagement
) : BillingModule {

    /**
     * The queued lambda calls blockingGet, so it holds the executor's thread until the fetch
     * finishes. If the Single fails, blockingGet throws inside that task and no properties are
     * written.
     */
    init {
        // Update the subscription Firebase properties through the property executor
        firebasePropertyExecutor.submit {
            fetchActiveSubscriptionInfo().blockingGet()
                .updateSubscriptionInfoOnFirebaseProperties()
        }
    }

    /**
     * Built on first read and cached, so configuration flag changes after that first read are not
     * picked up.
     */
    override val availableBillingPlatforms: Set<InternalBillingPlatform> by lazy { createAvailableBillingPlatforms() }

    override fun availableSkuGroups(): List<BillingConfigurationSkuGroup> {
        return billingConfigurationManager.availableSkuGroups()
    }

    override fun isAnySubscriptionActive(): Single<IsAnySubscriptionActiveResponse> {
        return subscriptionManagement
            .verifyAnySubscriptionActive()
            .map { it.toIsAnySubscriptionActiveResponse() }
    }

    /**
     * Uses the same subscription management source as fetchAllActiveSubscriptionInfo and differs
     * only in the mapper applied to the result.
     */
    override fun fetchActiveSubscriptionInfo(): Single<FetchActiveSubscriptionInfoResponse> {
        return subscriptionManagement.fetchActiveSubscriptionInfo().map {
            it.toFetchActiveSubscriptionInfoResponse(authModule)
        }
    }

    /**
     * Subscribes to the same backend call as fetchActiveSubscriptionInfo and maps it with the
     * "all" mapper instead.
     */
    override fun fetchAllActiveSubscriptionInfo(): Single<FetchAllActiveSubscriptionInfoResponse> {
        return subscriptionManagement.fetchActiveSubscriptionInfo().map {
            it.toFetchAllActiveSubscriptionInfoResponse(authModule)
        }
    }

    /**
     * userMsisdn is set only when an active subscription is found and its platform is Sbs. For
     * example, an active Google Play subscription gives userIsSubscriber true and userMsisdn null.
     */
    override fun fetchSimpleUserInfo(): Single<FetchSimpleUserInfoResponse> {
        // Any response other than Yes, including an error response, counts as not a subscriber.
        val isUserSubscriberSingle = isAnySubscriptionActive().map {
            it is IsAnySubscriptionActiveResponse.Yes
        }
        val activeSubscriptionSingle = fetchActiveSubscriptionInfo()

        // zip subscribes to both Singles, so subscription management is queried twice. If either
        // Single fails, the combined Single fails too.
        return Single.zip(
            activeSubscriptionSingle,
            isUserSubscriberSingle
        ) { activeSubscription, isUserSubscriber ->
            FetchSimpleUserInfoResponse(
                userIsSubscriber = isUserSubscriber,
                userMsisdn = (activeSubscription as? FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound).let { activeSubscriptionFound ->
                    (activeSubscriptionFound?.activeSubscriptionInfo?.platform as?
                            SubscriptionInfoBillingPlatform.Sbs)?.msisdn
                },
            )
        }
    }

    /**
     * A missing FAQ URL becomes an empty string, so callers cannot tell a missing URL from an
     * empty one.
     */
    override val faqUrl: String
        get() = billingConfigurationManager.faqUrl ?: ""

    override val googlePlaySubscriptionConfig: BillingConfigurationGooglePlaySubscriptionConfiguration?
        get() = billingConfigurationManager.googlePlayConfig.also {
            // Logs on every read while the configuration is absent, not just the first time.
            if (it == null) {
                BlockBuilderLogger.e(
                    "BLOCK_BUILDER_BILLING",
                    "Google Play billing config was not found!"
                )
            }
        }

    /**
     * Create the billing platforms that are enabled in the billing configuration.
     * @return the available billing platforms
     */
    private fun createAvailableBillingPlatforms(): Set<InternalBillingPlatform> = mutableSetOf<InternalBillingPlatform>().apply {
        // mutableSetOf keeps insertion order: carrier billing, then gift card, then Google Play.
        // For example, if only gift card and Google Play are enabled the result is {GiftCard,
        // GooglePlay}. If no flags are enabled the set is empty.
        if (billingConfigurationManager.isCarrierBillingEnabled()) {
            add(InternalBillingPlatform.CarrierBilling())
        }
        if (billingConfigurationManager.isGiftCardBillingEnabled()) {
            add(InternalBillingPlatform.GiftCard())
        }
        if (billingConfigurationManager.isGooglePlayBillingEnabled()) {
            add(InternalBillingPlatform.GooglePlay())
        }
    }

    /**
     * Each success branch sets all three properties, so every call overwrites what an earlier call
     * wrote. An unregistered subscription keeps its SKU but reports the platform as UNKNOWN. No
     * subscription resets the values to false, an empty SKU and EMPTY.
     */
    private fun FetchActiveSubscriptionInfoResponse.updateSubscriptionInfoOnFirebaseProperties() {
        when (val resp = this) {
            is FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound -> {
                firebasePropertyManager.setIsSubscriberValue(true)
                firebasePropertyManager.setSubscriptionSkuValue(resp.activeSubscriptionInfo.sku)
                firebasePropertyManager.setBillingPlatformPropertyValue(
                    resp.activeSubscriptionInfo.platform.toBillingPlatformPropertyValue()
                )
            }

            is FetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound -> {
                firebasePropertyManager.setIsSubscriberValue(true)
                firebasePropertyManager.setSubscriptionSkuValue(
                    resp.activeUnregisteredSubscriptionInfo.sku
                )
                firebasePropertyManager.setBillingPlatformPropertyValue(
                    BillingPlatformBlockBuilderFirebaseProperty.Values.UNKNOWN.propertyValue
                )
            }

            is FetchActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound -> {
                firebasePropertyManager.setIsSubscriberValue(false)
                firebasePropertyManager.setSubscriptionSkuValue("")
                firebasePropertyManager.setBillingPlatformPropertyValue(
                    BillingPlatformBlockBuilderFirebaseProperty.Values.EMPTY.propertyValue
                )
            }

            is FetchActiveSubscriptionInfoResponse.ErrorCheckingActiveSubscription -> {}
        }
    }
}
