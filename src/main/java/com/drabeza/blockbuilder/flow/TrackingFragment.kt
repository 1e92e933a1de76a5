/*
 * Sends screen analytics around each visible period of a fragment. onStart stamps a start time and
 * fires open events, and onStop stamps the stop time and fires close events carrying the elapsed
 * whole seconds. An event fires only when its name or token is non-empty, and all of them default
 * to empty, so subclasses opt in by overriding them. The four onShouldTrack hooks can be
 * overridden to replace the default events for the primary and alternative names. Adjust and
 * Firebase events fire only on open.
 */
package com.drabeza.blockbuilder.flow

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.base.SnAdjustAnalyticsEvent
import com.drabeza.blockbuilder.flow.analytics.NewScreenClosedAnalyticsEvent
import com.drabeza.blockbuilder.flow.analytics.NewScreenOpenAnalyticsEvent
import com.drabeza.blockbuilder.flow.analytics.ScreenClosedAnalyticsEvent
import com.drabeza.blockbuilder.flow.analytics.ScreenOpenAnalyticsEvent
import java.util.concurrent.TimeUnit

abstract class TrackingFragment : Fragment() {

    private var onStartTime: Long = 0
    private var onStopTime: Long = 0

    open val analyticsScreenName: String = ""
    protected open val alternativeAnalyticsScreenName: String = ""
    protected open val adjustAnalyticsScreenToken: String = ""
    protected open val firebaseAnalyticsScreenName: String = ""

    private fun trackAdjustScreenOpen() {
        if (!TextUtils.isEmpty(adjustAnalyticsScreenToken)) {
            SnAdjustAnalyticsEvent(adjustAnalyticsScreenToken).track()
        }
    }

    private fun trackFirebaseScreenOpen() {
        if (!TextUtils.isEmpty(firebaseAnalyticsScreenName)) {
            FirebaseScreenEvent(firebaseAnalyticsScreenName).track()
        }
    }

    private fun trackScreenClosedIfNecessary() {
        // Converting the nanosecond difference to seconds truncates, so a 2.9 s visit reports 2.
        // The result is meaningful only because onStart has already set onStartTime.
        val diff = TimeUnit.NANOSECONDS.toSeconds(onStopTime - onStartTime)
        if (!TextUtils.isEmpty(analyticsScreenName)) {
            onShouldTrackScreenClosedAnalyticsEvent(diff)
        }
        if (!TextUtils.isEmpty(alternativeAnalyticsScreenName)) {
            onShouldTrackAlternativeScreenClosedAnalyticsEvent(diff)
        }
    }

    private fun trackScreenOpenIfNecessary() {
        if (!TextUtils.isEmpty(analyticsScreenName)) {
            onShouldTrackScreenOpenAnalyticsEvent()
        }
        if (!TextUtils.isEmpty(alternativeAnalyticsScreenName)) {
            onShouldTrackAlternativeScreenOpenAnalyticsEvent()
        }
    }

    protected open fun onShouldTrackAlternativeScreenClosedAnalyticsEvent(diff: Long) {
        NewScreenClosedAnalyticsEvent(alternativeAnalyticsScreenName, diff).track()
    }

    protected open fun onShouldTrackAlternativeScreenOpenAnalyticsEvent() {
        NewScreenOpenAnalyticsEvent(alternativeAnalyticsScreenName).track()
    }

    protected open fun onShouldTrackScreenClosedAnalyticsEvent(diff: Long) {
        ScreenClosedAnalyticsEvent(analyticsScreenName, diff).track()
    }

    protected open fun onShouldTrackScreenOpenAnalyticsEvent() {
        ScreenOpenAnalyticsEvent(analyticsScreenName).track()
    }

    override fun onStart() {
        super.onStart()
        // System.nanoTime is monotonic, so changes to the wall clock during the visit do not
        // distort the measured duration.
        onStartTime = System.nanoTime()
        trackScreenOpenIfNecessary()

        trackAdjustScreenOpen()
        trackFirebaseScreenOpen()
    }

    override fun onStop() {
        super.onStop()
        onStopTime = System.nanoTime()
        trackScreenClosedIfNecessary()
    }
}
