/*
 * Routes analytics events to a set of registered trackers through one singleton. `initialize` must
 * run first: it stores the accepted event version and registers the debug-log, Facebook, Firebase
 * and Kiwi trackers. `track` drops events of another version, applies the optional
 * custom-parameter hook, then hands each event to the trackers its type allows. Adjust trackers
 * are never registered by `initialize`, so they arrive only through `registerTracker`.
 */
package com.drabeza.blockbuilder.analytics

import android.content.Context
import android.util.Log
import com.drabeza.blockbuilder.analytics.adjust.base.AdjustAnalyticsEvent
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.AnalyticsEventVersion
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.analytics.errors.MissingAnalyticsVersionConfigurationException
import com.drabeza.blockbuilder.analytics.errors.MissingEventTrackerInitialization
import com.drabeza.blockbuilder.analytics.trackers.AdjustTracker
import com.drabeza.blockbuilder.analytics.trackers.AndroidDebugLogTracker
import com.drabeza.blockbuilder.analytics.trackers.FacebookTracker
import com.drabeza.blockbuilder.analytics.trackers.FirebaseScreenTracker
import com.drabeza.blockbuilder.analytics.trackers.KiwiTracker
import com.drabeza.blockbuilder.analytics.trackers.LegacyFirebaseTracker
import com.drabeza.blockbuilder.analytics.utils.DependencyCheck
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * This EventTracker controls the flow to track events. It dispatches each event to the
 * registered trackers that are allowed to track it.
 * */
object EventTracker : Tracker {

    /**
     * Stays null until `initialize` runs; while it is null, every `track` call throws
     * `MissingAnalyticsVersionConfigurationException`.
     */
    private var analyticsVersion: AnalyticsEventVersion? = null
    /**
     * Holds only one hook; registering again replaces the earlier one.
     */
    private var registerAddCustomParametersAction: ((AnalyticsEvent) -> Unit)? = null

    /**
     * Created on first use. Its single thread runs submitted tasks one at a time, in the order
     * they were submitted.
     */
    val analyticsExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * `mutableSetOf` keeps insertion order, so dispatch follows registration order. Adding a
     * tracker equal to one already present is ignored.
     */
    private val trackers = mutableSetOf<Tracker>()
    private val LOG_TAG = "BLOCK_BUILDER_ANALYTICS"

    private fun addEventCustomParameters(event: AnalyticsEvent) {
        registerAddCustomParametersAction?.invoke(event)
    }

    fun initialize(
        analyticsVersion: AnalyticsEventVersion,
        context: Context,
        sdk: KiwiSDK? = null,
        debug: Boolean
    ) {
        this.analyticsVersion = analyticsVersion
        val applicationContext = context.applicationContext
        // Registered whatever the flag is; the flag is only passed on to the tracker.
        initializeAndroidDebugLogTracker(LOG_TAG, debug)
        initializeFacebookTracker(applicationContext)
        initializeLegacyFirebaseTracker(applicationContext)
        initializeFirebaseScreenTracker(applicationContext)
        // The debug-log and Kiwi trackers are always registered. The Facebook and both Firebase
        // trackers are registered only when their dependency check passes.
        if (sdk != null) {
            initializeKiwiTracker(sdk)
        } else {
            // Without a supplied SDK, one is built from the context passed in, not from the
            // application context.
            initializeKiwiTracker(context)
        }
    }

    private fun initializeAndroidDebugLogTracker(logTag: String, debug: Boolean) {
        registerTracker(AndroidDebugLogTracker(logTag, debug))
    }

    private fun initializeFacebookTracker(context: Context) {
        if (DependencyCheck.isFacebookAnalyticsAvailable()) {
            registerTracker(FacebookTracker(context))
        } else {
            // A missing dependency only logs a warning; initialization goes on with the remaining
            // trackers.
            Log.w(
                LOG_TAG,
                "It seems that you forgot to add the Facebook Analytics dependency. Please check the documentation about how to do that in your project."
            )
        }
    }

    private fun initializeFirebaseScreenTracker(context: Context) {
        if (DependencyCheck.isFirebaseAnalyticsAvailable()) {
            registerTracker(FirebaseScreenTracker(context))
        } else {
            Log.w(
                LOG_TAG,
                "It seems that you forgot to add the Firebase Analytics dependency. Please check the documentation about how to do that in your project."
            )
        }
    }

    private fun initializeKiwiTracker(sdk: KiwiSDK) {
        registerTracker(KiwiTracker(sdk))
    }

    private fun initializeKiwiTracker(context: Context) {
        val sdk = KiwiSDKBuilder
            .create()
            .withContext(context)
            .build()

        initializeKiwiTracker(sdk)
    }

    private fun initializeLegacyFirebaseTracker(context: Context) {
        if (DependencyCheck.isFirebaseAnalyticsAvailable()) {
            registerTracker(LegacyFirebaseTracker(context))
        } else {
            Log.w(
                LOG_TAG,
                "It seems that you forgot to add the Firebase Analytics dependency. Please check the documentation about how to do that in your project."
            )
        }
    }

    private fun shouldTrackAnalyticsEventVersion(event: AnalyticsEvent): Boolean {
        val analyticsVersion =
            analyticsVersion ?: throw MissingAnalyticsVersionConfigurationException()
        // Compares by identity (`===`), so an event whose version is an equal but distinct object
        // is skipped. For example, a configured V2 with an event on V1 makes `track` return
        // silently.
        return event.version === analyticsVersion
    }

    /**
     * Adjust events reach only Adjust trackers. Firebase screen and interaction events reach only
     * the Firebase screen tracker. All other events reach every tracker except those two kinds.
     * With debug-log, Facebook, legacy Firebase, Firebase screen and Kiwi registered, a plain
     * event reaches four of the five.
     */
    private fun trackEventIfAllowed(tracker: Tracker, event: AnalyticsEvent) {
        if (event is AdjustAnalyticsEvent) {
            if (tracker is AdjustTracker) {
                tracker.track(event)
            }
            return
        }

        if (event !is FirebaseScreenEvent
            &&
            event !is FirebaseInteractionEvent
        ) {
            if (tracker is AdjustTracker) {
                // In this case the tracker is an Adjust one but the event is not an Adjust
                // event. Return in order not to track it.
                return
            } else if (tracker is FirebaseScreenTracker) {
                // In this case the track is Firebase Screen Tracker but the event is not a
                // Firebase Screen. Return in order not to track it.
                return
            }
            tracker.track(event)
        } else {
            if (tracker is FirebaseScreenTracker) {
                tracker.track(event)
            }
        }
    }

    /**
     * Later calls replace the stored action; no chaining.
     */
    fun registerAddCustomParametersAction(
        action: (AnalyticsEvent) -> Unit
    ) {
        registerAddCustomParametersAction = action
    }

    /**
     * Returns false when an equal tracker is already registered.
     */
    fun registerTracker(tracker: Tracker): Boolean = trackers.add(tracker)

    override fun track(event: AnalyticsEvent) {
        // The version check comes first, so events of another version skip the hook and the
        // empty-set check.
        if (!shouldTrackAnalyticsEventVersion(event)) {
            return
        }

        // Runs before the empty check, so the hook still changes the event even when the exception
        // below is thrown.
        addEventCustomParameters(event)

        if (trackers.isEmpty()) {
            // `initialize` always registers at least two trackers, so this happens after
            // `initialize` once they have been unregistered.
            throw MissingEventTrackerInitialization()
        }

        trackers.forEach { tracker ->
            trackEventIfAllowed(tracker, event)
        }
    }

    /**
     * Returns false if the tracker was not registered. Removing every tracker makes later `track`
     * calls throw.
     */
    fun unregisterTracker(tracker: Tracker): Boolean = trackers.remove(tracker)
}
