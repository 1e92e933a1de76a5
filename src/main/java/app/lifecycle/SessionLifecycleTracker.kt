/*
 * Measures how long the app stays in the foreground and forwards resume and pause to the Adjust
 * SDK. It counts started activities: a move from 0 to 1 records a start time, and a move from 1 to
 * 0 turns the elapsed time into whole seconds and tracks a session duration event. Moving between
 * the app's own activities keeps the count above 0, so a session is not split.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import sessionevents.SessionDurationAnalyticsEvent

class SessionLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities that are between onActivityStarted and onActivityStopped.
     */
    private val startedActivityCount = AtomicInteger(0)
    private var activeStartNanos = 0L // Elapsed nanoseconds when the first activity of the
    // session was started

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityStarted(activity: Activity) {
        val numStartedActivities = startedActivityCount.incrementAndGet()
        if (numStartedActivities == 1) {
            // App enters foreground
            activeStartNanos = System.nanoTime()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val numStartedActivities = startedActivityCount.decrementAndGet()
        if (numStartedActivities == 0) {
            // App enters background
            val activeDurationNanos = System.nanoTime() - activeStartNanos
            // toSeconds truncates, so 59.9 s of foreground time is tracked as 59. For example, a
            // start at 5,000,000,000 ns and a stop at 65,000,000,000 ns give 60.
            val activeDurationSeconds = TimeUnit.NANOSECONDS.toSeconds(activeDurationNanos)
            SessionDurationAnalyticsEvent(activeDurationSeconds).track()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
