/*
 * Sends every event to the Facebook app events logger. The event name and each parameter key are
 * cleaned by stripping accents and quotation marks and cutting to 40 characters, while parameter
 * values go through unchanged as strings.
 */
package com.drabeza.blockbuilder.analytics.trackers

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.AppEventsLogger
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.analytics.extensions.removeAccents
import com.drabeza.blockbuilder.analytics.extensions.removeQuotationMarks

class FacebookTracker(private val context: Context) : Tracker {
    private companion object {
        private const val MAX_EVENT_NAME_LENGTH = 40
    }

    /**
     * Lazy, so the logger is built from the held context on the first track call rather than in
     * the constructor.
     */
    private val facebookEventLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(context)
    }

    override fun track(event: AnalyticsEvent) {
        facebookEventLogger.logEvent(
            toAlphaNumericString(event.name),
            getBundleParameters(event)
        )
    }

    /**
     * Two keys that become equal after cleaning collide in the Bundle, and the one met later in
     * the map's iteration order overwrites the earlier value.
     */
    private fun getBundleParameters(event: AnalyticsEvent) = Bundle().apply {
        event.params.forEach { (key, value) ->
            putString(toAlphaNumericString(key), value)
        }
    }

    /**
     * Strips accents and quotation marks and truncates to the maximum event name length
     */
    private fun toAlphaNumericString(string: String) =
        string.removeAccents().removeQuotationMarks().take(MAX_EVENT_NAME_LENGTH)
}
