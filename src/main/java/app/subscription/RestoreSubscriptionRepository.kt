/*
 * Wraps carrier-billing restore and subscription lookups in RxJava Singles and Observables behind
 * the BillingRepository interface. Both restore paths build one RestoreSubscriptionRequest from
 * the msisdn plus user info read once at construction. They then pass the SDK a callback object
 * holding the emitter, so each Single completes only when the SDK calls back. Subscription lookup
 * first checks login, then searches local and remote account subscriptions in a fixed priority
 * order and maps the chosen one to SubscriptionInfo. The two billingModule queries only translate
 * its sealed responses, turning not-found or error variants into stream errors.
 */
package app.subscription

import android.util.Log
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.domain.entities.FetchAllActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.api.model.UserInfo
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest
import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithAuthenticationResponse
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithPincodeResponse
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.Date
import java.util.concurrent.ExecutionException
import exceptions.SubscriptionNotFoundException
import logging.logTag
import mapper.toPaymentMethod
import mapper.toRenewPeriod
import mapper.toSubscriptionInfo
import mapper.toSubscriptionStatus
import app.repository.BillingRepository

class RestoreSubscriptionRepository(
    private val billingModule: BillingModule,
    private val kiwiPurchaseSbs: KiwiPurchaseSbs,
    private val kiwiAccountManagement: RxKiwiAccountManagement,
    private val billingLogger: BillingLogger,
    private val authModule: AuthModule,
    kiwiSDK: KiwiSDK
): BillingRepository {

    internal val billingLoggerRestore: BillingLogger
        get() = billingLogger

    internal val kiwiAccountManagementRestore: RxKiwiAccountManagement
        get() = kiwiAccountManagement

    /**
     * Read once, when the repository is built, by blocking on the SDK's future. If that is
     * interrupted or fails, it stays null for the repository's lifetime, and every restore request
     * then carries null app install and user ids.
     */
    private val userInfo: UserInfo? = try {
        kiwiSDK.user().retrieveLocalInformation().get()
    } catch (e: InterruptedException) {
        Log.e(logTag(), "Could not initialize userInfo", e)
        null
    } catch (e: ExecutionException) {
        Log.e(logTag(), "Could not initialize userInfo", e)
        null
    }

    override fun restoreWithPincode(msisdn: Long, pincode: String): Single<RestoreWithPincodeResponse> =
        Single.create { emitter -> restoreWithPincodeEmit(msisdn, pincode, emitter) }

    /**
     * Single.create runs the blocking lookup on the subscribing thread, which waits on the login
     * check and the subscription fetches; the chosen Subscription is then mapped to
     * SubscriptionInfo.
     */
    override fun getAnySubscriptionInfo(): Single<SubscriptionInfo> =
        Single.create<Subscription> { verifyAnyAccountSubscriptionActive2(it) }.map(::mapSubscriptionToSubscriptionInfo)

    override fun restoreWithAuthentication(msisdn: Long): Single<RestoreWithAuthenticationResponse> =
        Single.create { emitter -> restoreWithAuthenticationEmit(msisdn, emitter) }

    /**
     * A not-found response becomes a SubscriptionNotFoundException error. A found list is emitted
     * one item at a time, and an empty list completes without items.
     */
    override fun fetchAllActiveSubscriptionInfo(): Observable<SubscriptionInfo> {
        return billingModule.fetchAllActiveSubscriptionInfo()
            .map (::mapAllSubscriptionInfoResponse)
            .flatMapObservable (::fromSubscriptionInfos)
    }

    override fun isAnySubscriptionActive(): Single<Boolean> {
        return billingModule.isAnySubscriptionActive()
            .map (::mapIsAnySubscriptionActive)
    }

    /**
     * Completion of the Single is left to the RestoreSubscriptionCallback handed to the SDK, which
     * receives this repository, the emitter and the msisdn.
     */
    private fun restoreWithPincodeEmit(msisdn: Long, pincode: String, emitter: SingleEmitter<RestoreWithPincodeResponse>) =
        kiwiPurchaseSbs.restoreSubscriptionWithPinCode(
            mountRestoreRequest2(msisdn),
            pincode,
            15,
            RestoreSubscriptionCallback(
                this,
                emitter,
                msisdn
            )
        )

    private fun mapAllSubscriptionInfoResponse(response: FetchAllActiveSubscriptionInfoResponse) =
        when (response) {
            is FetchAllActiveSubscriptionInfoResponse.ActiveSubscriptionsFound -> {
                response.subscriptions.map {
                    toSubscriptionInfo(it.activeSubscriptionInfo)
                }
            }
            else -> throw SubscriptionNotFoundException()
        }

    /**
     * Only Yes and No map to values; the error variant fails the Single instead of defaulting to
     * false.
     */
    private fun mapIsAnySubscriptionActive(response: IsAnySubscriptionActiveResponse) =
        when (response) {
            is IsAnySubscriptionActiveResponse.Yes -> true
            is IsAnySubscriptionActiveResponse.No -> false
            is IsAnySubscriptionActiveResponse.ErrorCheckingIsAnySubscriptionActive -> throw Exception("Error checking is any subscription active")
        }

    /**
     * expiresAt is treated as seconds and multiplied to milliseconds, so 90 becomes Date(90000); a
     * null expiry stays null.
     */
    private fun mapSubscriptionToSubscriptionInfo(subscription: Subscription) =
        SubscriptionInfo(
            id = subscription.id,
            status = toSubscriptionStatus(subscription.subscriptionStatus),
            expiresAt = subscription.expiresAt?.let { Date(it * 1000) },
            renewPeriod = toRenewPeriod(subscription.renewPeriod),
            paymentMethod = toPaymentMethod(subscription.subscriptionPlatform),
            sku = subscription.sku
        )

    private fun fromSubscriptionInfos(
        subscriptionInfos: List<SubscriptionInfo>,
    ) = Observable.fromArray(*subscriptionInfos.toTypedArray())

    /**
     * Returns the first ACTIVE or TRIAL entry in the set's iteration order, or null for a null set
     * or no match.
     */
    private fun findActiveSubscription(subscriptions: Set<Subscription>?) = subscriptions?.let { subs ->
        subs.find { it.subscriptionStatus == SubscriptionStatus.ACTIVE || it.subscriptionStatus == SubscriptionStatus.TRIAL }
    }

    // Latest expiry first
    private fun findExpiredSubscription(subscriptions: Set<Subscription>?) = subscriptions?.let { subs ->
        subs.sortedBy { it.expiresAt }.reversed().find { it.subscriptionStatus == SubscriptionStatus.EXPIRED }
    }

    /**
     * Requires a logged-in user; a logged-out user gets SubscriptionNotFoundException. A failing
     * login check goes to onError unless the subscriber has already disposed.
     */
    private fun verifyAnyAccountSubscriptionActive2(singleEmitter: SingleEmitter<Subscription>) {
        try {
            if (authModule.isUserLogged().blockingGet()) {
                verifyAnySubscriptionActive2(singleEmitter)
            } else {
                singleEmitter.onError(SubscriptionNotFoundException())
            }
        } catch (t: Throwable) {
            if (!singleEmitter.isDisposed) {
                singleEmitter.onError(t)
            }
        }
    }

    /**
     * Priority is local active, then remote active, then the latest-expiring remote expired, then
     * the latest-expiring local expired. Remote subscriptions are fetched only when no local one
     * is ACTIVE or TRIAL. For example, local {EXPIRED} with remote {TRIAL} yields the remote TRIAL
     * one.
     */
    private fun verifyAnySubscriptionActive2(singleEmitter: SingleEmitter<Subscription>) {
        try {
            val localSubscriptions = kiwiAccountManagement.retrieveLocalAccountSubscriptions().blockingGet()
            val localActive = findActiveSubscription(localSubscriptions)
            if (localActive != null) {
                singleEmitter.onSuccess(localActive)
                return
            }

            val remoteSubscriptions = kiwiAccountManagement.fetchAccountSubscriptions().blockingGet()
            val remoteActive = findActiveSubscription(remoteSubscriptions)
            if (remoteActive != null) {
                singleEmitter.onSuccess(remoteActive)
                return
            }

            // Expired entries are considered only after neither list has an active one; entries
            // with a null expiresAt sort first and so end up last after reversal.
            val remoteExpired = findExpiredSubscription(remoteSubscriptions)
            if (remoteExpired != null) {
                singleEmitter.onSuccess(remoteExpired)
                return
            }

            val localExpired = findExpiredSubscription(localSubscriptions)
            if (localExpired != null) {
                singleEmitter.onSuccess(localExpired)
                return
            }

            singleEmitter.onError(SubscriptionNotFoundException())
        } catch (t: Throwable) {
            // The disposed check stops an error from being delivered to a subscriber that has gone
            // away.
            if (!singleEmitter.isDisposed) {
                singleEmitter.onError(t)
            }
        }
    }

    /**
     * Shared by both restore paths; appInstallId and userId are null whenever userInfo failed to
     * load.
     */
    private fun mountRestoreRequest2(msisdn: Long): RestoreSubscriptionRequest {
        return RestoreSubscriptionRequest(BaseSubscribeRequest.SubscribeMethod.RESTORE)
            .withMsisdn(msisdn)
            .withAppInstallId(userInfo?.appInstallId)
            .withUserId(userInfo?.userId)
            .withCarrierId(1L)
    }

    /**
     * Same request as the pincode path, but the SDK is given the msisdn instead of a pincode,
     * along with the authentication callback.
     */
    private fun restoreWithAuthenticationEmit(
        msisdn: Long,
        emitter: SingleEmitter<RestoreWithAuthenticationResponse>
    ) = mountRestoreRequest2(msisdn).let { request ->
        kiwiPurchaseSbs.restoreSubscriptionWithAuthentication(request, msisdn, 15, RestoreWithAuthenticationCallback(emitter, msisdn, this))
    }
}
