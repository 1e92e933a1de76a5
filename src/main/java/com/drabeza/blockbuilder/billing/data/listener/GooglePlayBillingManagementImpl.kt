/*
 * Wraps a callback-based Google Play billing client so that subscription purchases can be consumed
 * as RxJava results. A public launch call either reuses a ready client, or first builds one and
 * starts its connection, and then opens the purchase flow while storing the Single's emitter in a
 * field. Later, the client's purchase listener passes the outcome to onPurchaseFlowStatusUpdated.
 * That method maps the billing response to a subscription response, links and tracks successful
 * purchases, tears the client down and resolves the stored emitter. The client and emitter fields
 * are the state shared between these steps and hold one pending flow only, so a second launch
 * before a result replaces the stored emitter.
 */
package com.drabeza.blockbuilder.billing.data.listener

import android.app.Activity
import android.util.Log
import com.drabeza.blockbuilder.billing.BillingModule
import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionCreatedAnalyticsEvent
import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionRestoredAnalyticsEvent
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySubscriptionConfiguration
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection
import com.drabeza.blockbuilder.billing.logger.BillingLogger
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.KiwiPurchaseGooglePlayBillingClient
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.impl.KiwiPurchaseGooglePlayBillingClientBuilder
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.GoogleBillingClientStateListener
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.LaunchBillingFlowListener
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.logTag

/**
 * The plan colour, direction, padding and custom-flow values are taken at construction and exposed
 * unchanged; nothing in this class reads them.
 */
internal class GooglePlayBillingManagementImpl(
    private val kiwiSdk: KiwiSDK,
    private val googlePlaySubscriptionConfig: BillingConfigurationGooglePlaySubscriptionConfiguration?,
    private val billingLogger: BillingLogger,
    private val rxKiwiAccountManagement: RxKiwiAccountManagement,
    override val isGooglePlayPlanColorEnabled: Boolean,
    override val googlePlayPlanDirection: PlanListDirection,
    override val googlePlayListItemPadding: Float,
    override val isCustomFlowEnabled: Boolean
) :
    BillingModule.GooglePlayBillingManagement {

    /**
     * Null until the first launch and again after each result, so a null or not-ready value makes
     * the next launch rebuild and reconnect the client.
     */
    private var kiwiPurchaseGooglePlayBillingClient: KiwiPurchaseGooglePlayBillingClient? = null
    /**
     * Emitter of the launch that is waiting for a result; it is written when the Single is
     * subscribed and cleared by onPurchaseFlowStatusUpdated.
     */
    private var subscribeResultEmitter: SingleEmitter<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse>? =
        null

    private fun initiateGooglePlay(activity: Activity): Completable {
        // Subscribing on the Android main thread makes the client build and the connection start
        // happen there.
        return uiInitiateGooglePlay(activity).subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun launchSubscriptionFlow(
        activity: Activity,
        sku: String
    ): Single<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse> {
        // The emitter is stored before the flow is launched so that the purchase listener, which
        // fires later and outside this lambda, can find it.
        return Single.create<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse> { emitter ->
            this.subscribeResultEmitter = emitter
            uiLaunchSubscriptionPurchaseFlow(activity, sku, emitter)
        }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun onPurchaseFlowStatusUpdated(
        googleBillingResponse: GoogleBillingResponse?,
        subscriptionRestoreResponse: SubscriptionRestoreResponse?,
        subscription: Subscription?
    ) {
        // A null response is grouped with the failure codes, so a callback that carries no code
        // still resolves the caller with Error.
        val status = when (googleBillingResponse) {
            null,
            GoogleBillingResponse.SERVICE_DISCONNECTED,
            GoogleBillingResponse.SERVICE_UNAVAILABLE,
            GoogleBillingResponse.BILLING_UNAVAILABLE,
            GoogleBillingResponse.ITEM_UNAVAILABLE,
            GoogleBillingResponse.DEVELOPER_ERROR,
            GoogleBillingResponse.ERROR,
            GoogleBillingResponse.ITEM_NOT_OWNED,
            GoogleBillingResponse.UNKNOWN,
            GoogleBillingResponse.FEATURE_NOT_SUPPORTED -> {
                billingLogger.logGooglePlaySubscriptionOnError()
                BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.Error(
                    "General error happened",
                    googleBillingResponse,
                    subscriptionRestoreResponse,
                    subscription
                )
            }
            GoogleBillingResponse.OK -> {
                // Linking runs in the background and is not awaited; the Success below is produced
                // whatever the link outcome.
                tryToLinkSubscriptionToAccount(subscription, googleBillingResponse, subscriptionRestoreResponse)
                trackAnalyticsEvent(subscription, subscriptionRestoreResponse)

                BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.Success(
                    googleBillingResponse,
                    subscriptionRestoreResponse,
                    subscription
                )
            }
            GoogleBillingResponse.USER_CANCELED -> {
                billingLogger.logGooglePlaySubscriptionUserCanceled()
                BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.UserCanceled(
                    googleBillingResponse,
                    subscriptionRestoreResponse,
                    subscription
                )
            }
            GoogleBillingResponse.ITEM_ALREADY_OWNED -> {
                billingLogger.logGooglePlaySubscriptionItemAlreadyOwned()
                BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.ItemAlreadyOwned(
                    googleBillingResponse,
                    subscriptionRestoreResponse,
                    subscription
                )
            }
        }

        // The emitter is read into a local before the fields are cleared, so state is reset before
        // the caller is notified; a launch started in reaction to the result then finds a null
        // client and reconnects.
        val toNotify = subscribeResultEmitter
        // Ending and dropping the client after every result means each purchase starts from a
        // fresh connection.
        kiwiPurchaseGooglePlayBillingClient?.endConnection()
        subscribeResultEmitter = null
        kiwiPurchaseGooglePlayBillingClient = null
        // No emission happens when there is no pending emitter or when the caller has already
        // disposed.
        if (toNotify?.isDisposed == false) {
            toNotify.onSuccess(status)
        }
    }

    private fun trackAnalyticsEvent(
        subscription: Subscription?,
        subscriptionRestoreResponse: SubscriptionRestoreResponse?
    ) {
        // Nothing is tracked without a sku; a RESTORED response records a restore, and any other
        // value, including null, records a new subscription.
        subscription?.sku?.let {
            if (subscriptionRestoreResponse == SubscriptionRestoreResponse.RESTORED) {
                SubscriptionRestoredAnalyticsEvent(it).track()
            } else {
                SubscriptionCreatedAnalyticsEvent(it).track()
            }
        }
    }

    private fun tryToLinkSubscriptionToAccount(
        subscription: Subscription?,
        googlePlayBillingResponse: GoogleBillingResponse,
        subscriptionRestoreResponse: SubscriptionRestoreResponse?
    ) {
        // The link outcome, success or failure, is only logged, and nothing in this method changes
        // the response the caller receives.
        val optionalId = subscription?.id
        if (optionalId != null) {
            rxKiwiAccountManagement
                .linkSubscriptionWithAccount(optionalId)
                .subscribe(
                    { linkResponse ->
                        billingLogger.logGooglePlaySubscriptionOnSuccessLinkResponse(linkResponse)
                        BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.Success(
                            googlePlayBillingResponse,
                            subscriptionRestoreResponse,
                            subscription
                        )
                    },
                    { throwable ->
                        billingLogger.logGooglePlaySubscriptionOnSuccessErrorOnLink(throwable)
                        BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.Success(
                            googlePlayBillingResponse,
                            subscriptionRestoreResponse,
                            subscription
                        )
                    }
                )
        } else {
            // Without a subscription id there is nothing to link; the case is logged and the
            // purchase still reaches the caller as Success.
            billingLogger.logGooglePlaySubscriptionOnSuccessNullSubscriptionId()
            BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.Success(
                googlePlayBillingResponse,
                subscriptionRestoreResponse,
                subscription
            )
        }
    }

    private fun uiInitiateGooglePlay(activity: Activity): Completable {
        // Both setup-finished and disconnected complete the Completable, and the response code is
        // not checked, so the chained launch runs as soon as either callback arrives.
        return Completable.create { emitter ->
            val client = KiwiPurchaseGooglePlayBillingClientBuilder.newBuilder(activity, kiwiSdk)
                .setListener { googleBillingResponse, subscriptionRestoreResponse, subscription ->
                    onPurchaseFlowStatusUpdated(googleBillingResponse, subscriptionRestoreResponse, subscription)
                }
                .build()
            // Stored before connecting so that the ready check in launchSubscriptionPurchaseFlow
            // and the teardown after a result refer to this client.
            kiwiPurchaseGooglePlayBillingClient = client
            client?.startConnection(object : GoogleBillingClientStateListener {
                override fun onBillingSetupFinished(googleBillingResponse: GoogleBillingResponse) {
                    if (emitter.isDisposed.not()) {
                        emitter.onComplete()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    if (emitter.isDisposed.not()) {
                        emitter.onComplete()
                    }
                }
            })
        }
    }

    private fun uiLaunchSubscriptionPurchaseFlow(
        activity: Activity,
        sku: String,
        emitter: SingleEmitter<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse>
    ) {
        kiwiPurchaseGooglePlayBillingClient?.launchSubscriptionFlow(
            activity,
            sku,
            object : LaunchBillingFlowListener {
                // A launch failure resolves the caller directly with ErrorLaunchingFlowOnKiwi and
                // carries the failing response code.
                override fun onBillingFlowLaunchError(response: GoogleBillingResponse) {
                    Log.d(this.logTag(), "Error Launching Billing Flow")
                    if (emitter.isDisposed.not()) {
                        emitter.onSuccess(
                            BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.ErrorLaunchingFlowOnKiwi(
                                response
                            )
                        )
                    }
                }

                // A successful launch emits nothing; the result arrives later through the purchase
                // listener into onPurchaseFlowStatusUpdated.
                override fun onBillingFlowLaunched(response: GoogleBillingResponse) {
                    Log.d(this.logTag(), "Billing Flow Launched Successfully")
                }
            }
        )
    }

    override fun launchSubscriptionPurchaseFlow(
        activity: Activity,
        sku: String
    ): Single<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse> {
        // A missing client is treated the same as one that is not ready. For example, on the first
        // call the field is null, so connection setup runs first and the flow launches only after
        // it completes.
        return if (kiwiPurchaseGooglePlayBillingClient?.isReady() != true) {
            initiateGooglePlay(activity).andThen(launchSubscriptionFlow(activity, sku))
        } else {
            launchSubscriptionFlow(activity, sku)
        }
    }

    override fun launchSubscriptionPurchaseFlow(
        activity: Activity,
        planIndex: Int
    ): Single<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse> {
        // Any null along the config, its plans or the plan's sku gives an Error Single without
        // touching the client; for planIndex 3 with no sku, the message reads "Sku was not found
        // for planIndex 3.".
        return googlePlaySubscriptionConfig?.plans
            ?.get(planIndex)
            ?.sku
            ?.let { sku -> launchSubscriptionPurchaseFlow(activity, sku) }
            ?: run {
            Single.just(
                BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse.Error(
                    "Sku was not found for planIndex $planIndex.",
                    null,
                    null,
                    null
                )
            )
        }
    }

    companion object {
        /**
         * The client's purchase listener body, for callers that hold this instance as a target.
         */
        @JvmStatic
        fun dispatchPurchaseFlowStatus(
            target: GooglePlayBillingManagementImpl,
            googleBillingResponse: GoogleBillingResponse?,
            subscriptionRestoreResponse: SubscriptionRestoreResponse?,
            subscription: Subscription?
        ) {
            // Forwards to the private handler, so an outside call has the same effects as the
            // client callback: mapping, linking, analytics, client teardown and emitter
            // resolution.
            target.onPurchaseFlowStatusUpdated(googleBillingResponse, subscriptionRestoreResponse, subscription)
        }
    }
}
