/*
 * Answers billing queries by checking whether a logged-in user's account holds an active or trial
 * subscription, and by narrowing the configured SKU groups to the carrier detected for a phone
 * number. Subscription checks run inside Single.create. The login flag and the locally stored
 * account subscriptions are read with blocking calls, and account subscriptions are fetched
 * remotely only when no local one qualifies. A logged-out user and a failed remote fetch both end
 * as success values of BillingSubscriptionActiveResponse rather than as errors.
 * fetchActiveSubscriptionInfo maps that same check into its own response type.
 */
package com.drabeza.blockbuilder.billing.data

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.domain.entities.BillingFetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.domain.mappers.toBillingFetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiBillingManagement
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * The SKU groups are fixed at construction, while subscription state is read from the injected
 * management objects on each check.
 */
internal class SubscriptionManagementImpl(private val authModule: AuthModule,
                                          private val carrierDetector: CarrierDetector,
                                          private val kiwiBillingManagement: RxKiwiBillingManagement,
                                          private val kiwiAccountManagement: RxKiwiAccountManagement,
                                          private val availableSkuGroups: List<BillingConfigurationSkuGroup>)
    : BillingModule.SubscriptionManagement {

    /**
     * Runs the same deferred check as verifyAnySubscriptionActive and converts its result with the
     * toBillingFetchActiveSubscriptionInfoResponse mapper.
     */
    override fun fetchActiveSubscriptionInfo(): Single<BillingFetchActiveSubscriptionInfoResponse> {
        return verifyAnySubscriptionActive().map { it.toBillingFetchActiveSubscriptionInfoResponse() }
    }

    /**
     * Emits the configured list as given, with no carrier filtering.
     */
    override fun getAllAvailableSkuGroups(): Single<List<BillingConfigurationSkuGroup>>
            = Single.just(availableSkuGroups)

    /**
     * Keeps every configured group, even one left with no SKUs; only the SKUs inside each group
     * are filtered.
     */
    override fun getAvailableSkuGroupsForCarrier(msisdn: Long): Single<List<BillingConfigurationSkuGroup>> =
            findCarrier(msisdn)
                    .map { carrier -> carrier.carrierId }
                    .map { carrierId ->
                        availableSkuGroups.map {
                            // A null skus list becomes an empty one. For example, SKUs for
                            // carriers 1, 2 and 2 with detected carrier 2 leave the two carrier-2
                            // SKUs.
                            it.copy(skus = it.skus?.filter { it.carrierId == carrierId } ?: emptyList())
                        }
                    }

    /**
     * Bridges the callback-style detector into a Single that succeeds with whatever value the
     * callback receives.
     */
    private fun findCarrier(msisdn: Long): Single<DetectCarrierResponse> =
            Single.create<DetectCarrierResponse> { singleEmitter ->
                carrierDetector.findCarrier(msisdn) {
                    singleEmitter.onSuccess(it)
                }
            }

    /**
     * Single.create defers the work, so the whole check runs again on each subscription.
     */
    override fun verifyAnySubscriptionActive(): Single<BillingSubscriptionActiveResponse> =
            Single.create { e -> onSubscribe(e) }

    private fun onSubscribe(e: SingleEmitter<BillingSubscriptionActiveResponse>) {
        // blockingGet holds the subscribing thread until the login state arrives. Anything thrown
        // here, including a failed cast, is turned into onError by Single.create.
        if (authModule.isUserLogged().blockingGet() as Boolean) {
            verifyAnyAccountSubscriptionActive(e)
        } else {
            // A logged-out user is reported as having no subscription, not as an error.
            e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound())
        }
    }

    private fun verifyAnyUserSubscriptionActive(e: SingleEmitter<BillingSubscriptionActiveResponse>) {
        val activeUserSubscription = findActiveSubscriptions(kiwiBillingManagement.getLocalSubscriptions())
        val activeUnregisteredSubscription = findActiveUnregisteredSubscriptions(kiwiBillingManagement.getUnregisteredSubscriptions())

        if (activeUserSubscription.isNotEmpty()) {
            activeUserSubscription.forEach { kiwiAccountManagement.linkSubscriptionWithAccount(it.id.toLong()).blockingGet() }
            e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionFound(activeUserSubscription))
        } else if (activeUnregisteredSubscription.isNotEmpty()) {
            e.onSuccess(BillingSubscriptionActiveResponse.ActiveUnregisteredSubscriptionFound(activeUnregisteredSubscription))
        } else {
            kiwiBillingManagement.fetchSubscriptions().subscribe(
                { subscriptions ->
                    val foundActiveSubscription = findActiveSubscriptions(subscriptions)
                    if (foundActiveSubscription.isNotEmpty()) {
                        foundActiveSubscription.forEach { kiwiAccountManagement.linkSubscriptionWithAccount(it.id.toLong()).blockingGet() }
                        e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionFound(foundActiveSubscription))
                    } else {
                        e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound())
                    }
                },
                { e.onSuccess(BillingSubscriptionActiveResponse.ErrorCheckingSubscriptionStatus()) })
        }
    }

    /**
     * Local account subscriptions are checked first with a blocking read. The network is consulted
     * only when none of them is active or trial.
     */
    private fun verifyAnyAccountSubscriptionActive(e: SingleEmitter<BillingSubscriptionActiveResponse>) {
        val activeAccountSubscription = findActiveSubscriptions(
                kiwiAccountManagement.retrieveLocalAccountSubscriptions().blockingGet())

        if (activeAccountSubscription.isNotEmpty()) {
            e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionFound(activeAccountSubscription))
        }else {
            // In this branch the outer Single completes later, from the callbacks of the remote
            // fetch.
            kiwiAccountManagement.fetchAccountSubscriptions()
                .subscribe({ accountSubscriptionLiveData ->
                    val foundActiveSubscription = findActiveSubscriptions(accountSubscriptionLiveData)
                    // An empty result here and a failed fetch below both end as
                    // ActiveSubscriptionNotFound, so callers see the same value for both.
                    if (foundActiveSubscription.isNotEmpty()) {
                        e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionFound(foundActiveSubscription))
                    } else {
                        e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound())
                    }
                }, { throwable ->
                    e.onSuccess(BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound())
                })
        }
    }

    /**
     * ACTIVE and TRIAL both count as active, and a null set yields an empty list. For example, a
     * set with one ACTIVE, one TRIAL and one subscription of any other status gives a two-element
     * list.
     */
    private fun findActiveSubscriptions(subscriptionSet: Set<Subscription>?): List<Subscription> =
            subscriptionSet?.filter { it.subscriptionStatus == SubscriptionStatus.ACTIVE || it.subscriptionStatus == SubscriptionStatus.TRIAL }.orEmpty()

    private fun findActiveUnregisteredSubscriptions(subscriptionSet: Set<UnregisteredSubscription>?): List<UnregisteredSubscription> =
            subscriptionSet?.filter { it.shouldBeRestored } ?: emptyList()

    companion object {
        /**
         * Subscribe body of [verifyAnySubscriptionActive], for callers holding an untyped emitter.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onSingleSubscribe(target: SubscriptionManagementImpl, singleEmitter: SingleEmitter<Any>) {
            // The unchecked cast lets onSubscribe push BillingSubscriptionActiveResponse values
            // into an emitter declared as SingleEmitter<Any>.
            target.onSubscribe(singleEmitter as SingleEmitter<BillingSubscriptionActiveResponse>)
        }
    }
}
