/*
 * Logs every event, whatever its type, to Firebase Analytics. Both the event name and each
 * parameter key are cleaned by toAlphaNumericString. Each parameter value is stored under the
 * first type it matches: boolean as 0 or 1, then Int, Long or Double, or else String. The
 * FirebaseAnalytics instance is created lazily from the context on the first track call.
 */
package com.drabeza.blockbuilder.analytics.trackers

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.analytics.extensions.removeAccents
import com.drabeza.blockbuilder.analytics.extensions.removeDashes
import com.drabeza.blockbuilder.analytics.extensions.removeQuotationMarks
import com.drabeza.blockbuilder.analytics.extensions.spaceToUnderline

class LegacyFirebaseTracker(private val context: Context) : Tracker {
    companion object {
        private const val MAX_EVENT_NAME_LENGTH = 40
        /**
         * These are the integers written in place of true and false, since booleans are sent as
         * Int values.
         */
        private const val TRUE_INTEGER_VALUE = 1
        private const val FALSE_INTEGER_VALUE = 0
    }

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    override fun track(event: AnalyticsEvent) {
        // Example: "Play - Música" becomes "Play - Musica" once accents are removed, then "Play
        // Musica" once "- " is removed, then "Play_Musica". A dash not followed by a space, as in
        // "a-b", stays, and results longer than 40 characters keep only their first 40.
        val eventName = toAlphaNumericString(event.name)
        firebaseAnalytics.logEvent(
            eventName,
            getBundleParameters(event)
        )
    }

    private fun getBundleParameters(event: AnalyticsEvent) = Bundle().apply {
        event.params.forEach {
            insertParameterOnBundle(this, it.key, it.value)
        }
    }

    private fun insertParameterOnBundle(targetBundle: Bundle, key: String, value: String) {
        val alphaNumericKey = toAlphaNumericString(key)
        when {
            value.isBoolean() -> insertBooleanParameterOnBundle(
                targetBundle, alphaNumericKey, value.toBoolean()
            )
            // Parses are tried from narrowest to widest, so "7" is stored as an Int, "9999999999"
            // as a Long and "2.5" as a Double. An empty string fails every parse and stays a
            // String.
            value.isInt() -> targetBundle.putInt(alphaNumericKey, value.toInt())
            value.isLong() -> targetBundle.putLong(alphaNumericKey, value.toLong())
            value.isDouble() -> targetBundle.putDouble(alphaNumericKey, value.toDouble())
            else -> targetBundle.putString(alphaNumericKey, value)
        }
    }

    private fun insertBooleanParameterOnBundle(targetBundle: Bundle, key: String, value: Boolean) {
        when {
            value -> targetBundle.putInt(key, TRUE_INTEGER_VALUE)
            !value -> targetBundle.putInt(key, FALSE_INTEGER_VALUE)
        }
    }

    /**
     * The match is case-sensitive, so "True" is not treated as a boolean and ends up stored as a
     * String.
     */
    private fun String.isBoolean() = when (this) {
        "true" -> true
        "false" -> true
        else -> false
    }

    private fun String.isInt() = this.toIntOrNull() != null

    private fun String.isLong() = this.toLongOrNull() != null

    private fun String.isDouble() = this.toDoubleOrNull() != null

    /**
     * Strips accents, quotation marks and dashes, replaces spaces with underlines
     * and truncates to the maximum event name length
     */
    private fun toAlphaNumericString(string: String) =
        string.removeAccents().removeQuotationMarks().removeDashes().spaceToUnderline()
            .take(MAX_EVENT_NAME_LENGTH)
}
