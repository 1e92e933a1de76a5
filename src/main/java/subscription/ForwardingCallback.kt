/*
 * Uses one class to serve as many callback interfaces at once: Firebase task listeners, RxJava
 * emitter sources and functions, a consent listener and a billing restore listener. Each secondary
 * constructor stores a target together with a kind code, and each callback casts the target to the
 * type its handler expects, then passes the call to a static handler on that type. Only the
 * purchase-status callback and the predicate check the kind; every other callback casts directly.
 * An instance must therefore only be passed where its target type fits, or the cast throws
 * ClassCastException.
 */
package subscription

import app.consent.BooleanWrapper
import app.consent.ConsentManager
import logging.LogTagProvider
import app.meditation.usecases.FetchObjectiveByIdUseCase
import app.meditation.usecases.FetchObjectivesUseCase
import app.subscription.FirestoreObjectiveRepository
import app.subscription.KiwiGooglePlayBilling
import app.subscription.MeditationDownloadRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse
import com.drabeza.blockbuilder.billing.data.SubscriptionManagementImpl
import com.drabeza.blockbuilder.billing.data.listener.GooglePlayBillingManagementImpl
import com.drabeza.blockbuilder.privacy.PrivacyModuleImpl
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.PlayRestoreSubscriptionListener
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Objective
import android.util.Log
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

/**
 * kind chooses a branch only where two target types share one callback; target is the object that
 * callbacks cast and pass to its handler.
 */
internal class ForwardingCallback private constructor(
    private val kind: Int,
    private val target: Any
) :
    ConsentManager.ConsentListener,
    SuccessContinuation<ConfigContainer, FetchResponse>,
    SingleOnSubscribe<Any>,
    PlayRestoreSubscriptionListener,
    CompletableOnSubscribe,
    OnCompleteListener<Boolean>,
    ObservableOnSubscribe<Objective>,
    BiFunction<List<*>, List<*>, Any>,
    Predicate<Objective> {

    /**
     * Each secondary constructor sets the kind code for its target type; the codes 0 through 10
     * are each used exactly once.
     */
    internal constructor(listener: MeditationDownloadRepository) : this(6, listener)

    internal constructor(listener: KiwiGooglePlayBilling) : this(7, listener)

    internal constructor(listener: ConfigLoader) : this(0, listener)

    internal constructor(listener: FetchObjectiveByIdUseCase) : this(9, listener)

    /**
     * Kind 1 is read by then(), which returns this response as its result.
     */
    internal constructor(listener: FetchResponse) : this(1, listener)

    internal constructor(listener: SubscriptionManagementImpl) : this(2, listener)

    internal constructor(listener: GooglePlayBillingManagementImpl) : this(3, listener)

    internal constructor(listener: PrivacyModuleImpl) : this(4, listener)

    internal constructor(listener: AppApplication) : this(5, listener)

    /**
     * Kind 10 is the fallback in test(), which casts the target to AppContentState.
     */
    internal constructor(listener: AppContentState) : this(10, listener)

    internal constructor(listener: Objective) : this(8, listener)

    /**
     * Meant for instances built with a PrivacyModuleImpl (kind 4); the emitter goes to its handler
     * unchanged.
     */
    override fun subscribe(completableEmitter: CompletableEmitter) {
        PrivacyModuleImpl.onCompletableSubscribe(target as PrivacyModuleImpl, completableEmitter)
    }

    /**
     * Meant for instances built with a SubscriptionManagementImpl (kind 2).
     */
    override fun subscribe(singleEmitter: SingleEmitter<Any>) {
        SubscriptionManagementImpl.onSingleSubscribe(target as SubscriptionManagementImpl, singleEmitter)
    }

    /**
     * Meant for instances built with an AppApplication (kind 5); it only logs, using a tag taken
     * from the application.
     */
    override fun onComplete(task: Task<Boolean>) {
        val appApplication = target as AppApplication
        if (task.isSuccessful) {
            Log.i(LogTagProvider.tagFor(appApplication), "Remote config fetched")
            // Logs the task's result, and the exception message or an empty string if there is
            // none.
            Log.i(
                LogTagProvider.tagFor(appApplication),
                "Remote config values updated = ${task.result}, exception = ${task.exception?.message ?: ""}"
            )
            // Returning here keeps a successful fetch from also being logged as an error.
            return
        }
        Log.i(
            LogTagProvider.tagFor(appApplication),
            "Error fetching remote config"
        )
    }

    /**
     * Meant for instances built with a MeditationDownloadRepository (kind 6), whose handler feeds
     * objectives into the emitter.
     */
    override fun subscribe(observableEmitter: ObservableEmitter<Objective>) {
        MeditationDownloadRepository.getAllDownloadsAndReport(
            target as MeditationDownloadRepository,
            observableEmitter
        )
    }

    /**
     * Meant for instances built with a ConfigLoader (kind 0).
     */
    override fun onConsentResult(booleanWrapper: BooleanWrapper) {
        ConfigLoader.handleConsentResult(target as ConfigLoader, booleanWrapper)
    }

    override fun onPurchaseFlowStatusUpdated(
        googleBillingResponse: GoogleBillingResponse?,
        subscriptionRestoreResponse: SubscriptionRestoreResponse?,
        subscription: Subscription?
    ) {
        // Kind 3 goes to GooglePlayBillingManagementImpl; any other kind is treated as a
        // KiwiGooglePlayBilling target (kind 7), so other kinds fail the cast.
        when (kind) {
            3 ->
                GooglePlayBillingManagementImpl.dispatchPurchaseFlowStatus(
                    target as GooglePlayBillingManagementImpl,
                    googleBillingResponse,
                    subscriptionRestoreResponse,
                    subscription
                )

            else ->
                KiwiGooglePlayBilling.handleRestoreResult(
                    target as KiwiGooglePlayBilling,
                    googleBillingResponse,
                    subscriptionRestoreResponse,
                    subscription
                )
        }
    }

    /**
     * Meant for instances built with an Objective (kind 8); the two lists are combined with that
     * objective into the emitted value.
     */
    override fun apply(first: List<*>, second: List<*>): Any =
        FirestoreObjectiveRepository.withSosAndCollections(target as Objective, first, second)

    override fun test(objective: Objective): Boolean =
        when (kind) {
            // Kind 9 checks the objective against the use case; any other kind casts the target to
            // AppContentState (kind 10).
            9 -> FetchObjectiveByIdUseCase.isMatchingObjective(target as FetchObjectiveByIdUseCase, objective)
            else -> FetchObjectivesUseCase.matchesContentState(target as AppContentState, objective)
        }

    /**
     * Ignores the fetched container and returns a completed task holding the stored FetchResponse
     * (kind 1).
     */
    override fun then(result: ConfigContainer?): Task<FetchResponse> =
        Tasks.forResult(target as FetchResponse)
}
