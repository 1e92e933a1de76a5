/*
 * Connects to Google Play through the Kiwi purchase client and exposes subscription restore and
 * SKU detail queries as RxJava streams. Both public entry points reuse the client when it reports
 * ready, and otherwise build and connect a new one on the main thread first. Restoration is
 * asynchronous: launchRestorationFlow parks its emitter in a field, and handleRestoreResult later
 * settles it, links an active or trial subscription to the account, then tears the client down.
 * SKU queries reach the underlying Play Billing client by reflection and answer through
 * onSkuDetailsResponse.
 */
package app.subscription

import android.app.Activity
import android.util.Log
import app.logging.Logger
import app.repository.GooglePlayBillingRepository
import exception.MessageException
import logging.LogTagProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.KiwiPurchaseGooglePlayBillingClient
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.impl.KiwiPurchaseGooglePlayBillingClientBuilder
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.impl.KiwiPurchaseGooglePlayBillingClientImpl
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse
import com.drabeza.meditation.vivo.domain.model.billing.SubscribeRestoreWithGooglePlayResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import subscription.ForwardingCallback

class KiwiGooglePlayBilling(
    private val kiwiSdk: KiwiSDK,
    private val kiwiAccountManagement: RxKiwiAccountManagement,
    private val billingLogger: BillingLogger,
    private val crashTracker: Logger
) : GooglePlayBillingRepository {

    /**
     * Current connection. It is null until initiateGooglePlay runs, and again after
     * handleRestoreResult ends it, which makes the next call reconnect.
     */
    private var billingClient: KiwiPurchaseGooglePlayBillingClient? = null
    /**
     * Emitter of the restoration awaiting a result. Only one is held, so a second restore
     * subscription replaces the first before the first gets its result.
     */
    private var restorationEmitter: SingleEmitter<SubscribeRestoreWithGooglePlayResponse>? = null
    /**
     * Subscription product IDs sent in every SKU details query.
     */
    private val googlePlaySubscriptionSkuList = listOf(
        "medita.google.monthly.1690",
        "medita.google.semesterly.full",
        "medita.google.yearly.full"
    )

    /**
     * Settles the pending restoration from the purchase listener. Whatever the outcome, it then
     * ends the connection and clears both fields.
     */
    fun handleRestoreResult(
        googleBillingResponse: GoogleBillingResponse?,
        restoreResponse: SubscriptionRestoreResponse?,
        subscription: Subscription?
    ) {
        // The local copy lets the null-safe disposed checks smart-cast. If no restoration is
        // pending it is null and nothing is emitted.
        val emitter = this.restorationEmitter
        when (googleBillingResponse) {

            // Success codes still fail unless a subscription with status ACTIVE or TRIAL is
            // present. For example, OK with a null subscription ends in the "Subscription is not
            // active" error.
            GoogleBillingResponse.OK, GoogleBillingResponse.ITEM_ALREADY_OWNED -> {
                if (subscription != null &&
                        (subscription.subscriptionStatus == SubscriptionStatus.ACTIVE ||
                                subscription.subscriptionStatus == SubscriptionStatus.TRIAL)) {
                    try {
                        // blockingGet waits on the listener's thread until the account link
                        // finishes, so the emitter is settled only after linking. A link failure
                        // arrives as the caught exception.
                        val linkSubscriptionWithAccountResponse = kiwiAccountManagement
                            .linkSubscriptionWithAccount(subscription.id.toLong())
                            .blockingGet()

                        billingLogger.logSbsSubscriptionOnSuccessLinkResponse(
                            linkSubscriptionWithAccountResponse
                        )

                        if (emitter?.isDisposed == false) {
                            emitter.onSuccess(
                                SubscribeRestoreWithGooglePlayResponse(
                                    subscription,
                                    SubscribeRestoreWithGooglePlayResponse.ResponseCode.SUCCESS
                                )
                            )
                        }
                    } catch (t: Exception) {
                        // Link failures are logged and then forwarded as the restoration's error.
                        billingLogger.logSbsSubscriptionOnSuccessErrorOnLink(t)

                        if (emitter?.isDisposed == false) {
                            emitter.onError(t)
                        }
                    }
                } else {
                    if (emitter?.isDisposed == false) {
                        emitter.onError(
                            MessageException("Subscription is not active")
                        )
                    }
                }
            }

            // Every other response, including null, becomes the same generic exception. The
            // specific code is not passed on.
            GoogleBillingResponse.UNKNOWN,
            null,
            GoogleBillingResponse.ERROR,
            GoogleBillingResponse.USER_CANCELED,
            GoogleBillingResponse.BILLING_UNAVAILABLE,
            GoogleBillingResponse.ITEM_UNAVAILABLE,
            GoogleBillingResponse.DEVELOPER_ERROR,
            GoogleBillingResponse.FEATURE_NOT_SUPPORTED,
            GoogleBillingResponse.SERVICE_DISCONNECTED,
            GoogleBillingResponse.SERVICE_UNAVAILABLE,
            GoogleBillingResponse.ITEM_NOT_OWNED -> {
                if (emitter?.isDisposed == false) {
                    emitter.onError(Exception("Error while restoring with google play"))
                }
            }

        }
        // Runs after every branch. The client is closed and nulled, so later isReady checks fail
        // and the next request reconnects.
        billingClient?.endConnection()
        restorationEmitter = null
        billingClient = null

    }

    override fun fetchSubscriptionSkuDetails(activity: Activity): Single<List<SkuDetails>> {
        // Query for subscription-type details of the listed SKUs.
        val queryParams = SkuDetailsParams.newBuilder()
            .setType("subs")
            .setSkusList(googlePlaySubscriptionSkuList)
            .build()

        // With a ready client the query starts at once; otherwise the client connects first. In
        // both paths billingClient is read inside Single.create, so it is looked up at
        // subscription time, after initiateGooglePlay has assigned it.
        return if (billingClient?.isReady == true) {
            Single.create<List<SkuDetails>> { emitter ->
                var billingLibraryClient: BillingClient? = null
                try {
                    // Reads the declared billingClient field of the Kiwi implementation to get the
                    // Play Billing client. If the instance is another type or the field holds
                    // something else, no query is made.
                    val billingClientImpl = billingClient as? KiwiPurchaseGooglePlayBillingClientImpl

                    if (billingClientImpl != null) {
                        val field = billingClientImpl.javaClass.getDeclaredField("billingClient")
                        field.isAccessible = true
                        val client = field.get(billingClientImpl)

                        if (client is BillingClient) {
                            billingLibraryClient = client
                        }
                    }
                } catch (e: Exception) {
                    // Reflection failures are logged and reported to crashTracker instead of being
                    // passed to the emitter.
                    Log.e(LogTagProvider.tagFor(this), "Error getting billing client from Kiwi using reflection", e)
                    crashTracker.logException(e)
                }
                // The query's callback goes to onSkuDetailsResponse, which settles this emitter.
                billingLibraryClient?.querySkuDetailsAsync(queryParams, { result, details -> onSkuDetailsResponse(emitter, result, details) })
            }
        } else {
            // Not connected yet, initialize first
            initiateGooglePlay(activity).andThen(
                Single.create<List<SkuDetails>> { emitter ->
                    var billingLibraryClient: BillingClient? = null
                    try {
                        // Same lookup as the ready path, run only after the connection Completable
                        // has finished.
                        val billingClientImpl = billingClient as? KiwiPurchaseGooglePlayBillingClientImpl

                        if (billingClientImpl != null) {
                            val field = billingClientImpl.javaClass.getDeclaredField("billingClient")
                            field.isAccessible = true
                            val client = field.get(billingClientImpl)

                            if (client is BillingClient) {
                                billingLibraryClient = client
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(LogTagProvider.tagFor(this), "Error getting billing client from Kiwi using reflection", e)
                        crashTracker.logException(e)
                    }
                    billingLibraryClient?.querySkuDetailsAsync(queryParams, { result, details -> onSkuDetailsResponse(emitter, result, details) })
                }
            )
        }
    }

    /**
     * Uses the live client when ready; otherwise it connects first. launchRestorationFlow() is
     * built eagerly, but its body runs only on subscription, after the connection completes.
     */
    override fun restoreSubscriptionsWithGooglePlay(activity: Activity): Single<SubscribeRestoreWithGooglePlayResponse> {
        return if (billingClient?.isReady == true) {
            launchRestorationFlow()
        } else {
            initiateGooglePlay(activity).andThen(launchRestorationFlow())
        }
    }

    private fun initiateGooglePlay(activity: Activity): Completable {
        // Each subscription builds a fresh client, listening through a ForwardingCallback that
        // wraps this instance, and replaces any previous client. It completes through
        // BillingStateListener when setup ends. subscribeOn makes building and connecting happen
        // on the main thread.
        return Completable.create { emitter ->
            billingClient = KiwiPurchaseGooglePlayBillingClientBuilder
                .newBuilder(activity, kiwiSdk)
                .setListener(ForwardingCallback(this@KiwiGooglePlayBilling))
                .build()

            billingClient?.startConnection(BillingStateListener(emitter))

        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun launchRestorationFlow(): Single<SubscribeRestoreWithGooglePlayResponse> {
        // Stores the emitter before starting the restore, so handleRestoreResult can find it when
        // the listener fires.
        return Single.create<SubscribeRestoreWithGooglePlayResponse> { emitter ->
            restorationEmitter = emitter
            billingClient?.restoreSubscriptionsAsync()
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * JvmStatic entry points callable from Java as static methods.
     */
    companion object {
        /**
         * The Kiwi client's purchase listener body, for callers holding this instance as a target.
         */
        @JvmStatic
        fun handleRestoreResult(
            target: KiwiGooglePlayBilling,
            googleBillingResponse: GoogleBillingResponse?,
            restoreResponse: SubscriptionRestoreResponse?,
            subscription: Subscription?
        ) {
            target.handleRestoreResult(googleBillingResponse, restoreResponse, subscription)
        }

        @JvmStatic
        fun onSkuDetailsResponse(
            emitter: SingleEmitter<List<SkuDetails>>,
            billingResult: BillingResult,
            skuDetailsList: List<SkuDetails>?
        ) {
            // A response code of 0 is the Play Billing OK code. For example, code 0 with a null
            // list emits an empty list, while any other code, say 3, emits an error naming that
            // code.
            if (billingResult.responseCode == 0) {
                emitter.onSuccess(skuDetailsList ?: emptyList())
            } else {
                emitter.onError(RuntimeException("Error querying sku details. Response code is ${billingResult.responseCode}"))
            }
        }
    }
}
