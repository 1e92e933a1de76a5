/*
 * Routes Firebase interaction and screen events to Firebase Analytics and ignores every other
 * event type. Interaction events are logged under their name as is, with each parameter key
 * cleaned to at most 40 characters and each value stored under the first matching Bundle type.
 * Screen events become a screen_view event that carries the name as the screen name. The
 * FirebaseAnalytics instance is fetched lazily from the context on first use.
 */
package com.drabeza.blockbuilder.analytics.trackers

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.analytics.extensions.removeAccents
import com.drabeza.blockbuilder.analytics.extensions.removeDashes
import com.drabeza.blockbuilder.analytics.extensions.removeQuotationMarks
import com.drabeza.blockbuilder.analytics.extensions.spaceToUnderline

class FirebaseScreenTracker(private val context: Context) : Tracker {
    companion object {
        private const val MAX_EVENT_NAME_LENGTH = 40
    }

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    override fun track(event: AnalyticsEvent) {
        // The when has no else branch, so events of any other type, including a plain
        // AnalyticsEvent, are dropped silently.
        when (event) {
            is FirebaseInteractionEvent -> trackInteractionEvent(event)
            is FirebaseScreenEvent -> trackScreenEvent(event)
        }
    }

    /**
     * Unlike LegacyFirebaseTracker, this does not pass the event name through
     * toAlphaNumericString. The name reaches Firebase with whatever colons, dashes and length it
     * has.
     */
    private fun trackInteractionEvent(event: FirebaseInteractionEvent) {
        firebaseAnalytics.logEvent(
            event.name,
            getBundleParameters(event)
        )
    }

    /**
     * Only the name is sent here; any params the screen event holds are not put in the bundle.
     */
    private fun trackScreenEvent(event: FirebaseScreenEvent) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, event.name)
        }
        firebaseAnalytics.logEvent(
            "screen_view",
            bundle
        )
    }

    private fun getBundleParameters(event: FirebaseInteractionEvent) = Bundle().apply {
        event.params.forEach {
            insertParameterOnBundle(this, it.key, it.value)
        }
    }

    private fun insertParameterOnBundle(targetBundle: Bundle, key: String, value: String) {
        val alphaNumericKey = toAlphaNumericString(key)
        // Order matters. Booleans are tested first, so toBoolean only ever sees an exact "true" or
        // "false". After that, "12" is stored as an Int, "3000000000" fails isInt but passes
        // isLong, and "1.5" reaches isDouble.
        when {
            value.isBoolean() -> insertBooleanParameterOnBundle(
                targetBundle, alphaNumericKey, value.toBoolean()
            )
            value.isInt() -> targetBundle.putInt(alphaNumericKey, value.toInt())
            value.isLong() -> targetBundle.putLong(alphaNumericKey, value.toLong())
            value.isDouble() -> targetBundle.putDouble(alphaNumericKey, value.toDouble())
            else -> targetBundle.putString(alphaNumericKey, value)
        }
    }

    /**
     * Stores true as 1 and false as 0 with putInt; the two branches cover every Boolean, so a
     * value is always written.
     */
    private fun insertBooleanParameterOnBundle(targetBundle: Bundle, key: String, value: Boolean) {
        when {
            value -> targetBundle.putInt(key, 1)
            !value -> targetBundle.putInt(key, 0)
        }
    }

    /**
     * The match is case-sensitive, so "True" or "TRUE" fails every numeric test and is stored as a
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
