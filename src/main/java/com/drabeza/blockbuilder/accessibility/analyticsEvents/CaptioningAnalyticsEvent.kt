/*
 * Reads the secure captioning setting and reports it as the accessibility_captioning event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.provider.Settings

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class CaptioningAnalyticsEvent(context: Context) : AccessibilityEvent() {

    companion object {
        const val ACCESSIBILITY_CAPTIONING_ENABLED =
                "accessibility_captioning_enabled"
    }

    override val isEnabled: Boolean by lazy {
        try {
            // Any non-zero value counts as on, so 1 gives true. If the setting is absent, getInt
            // throws and the catch gives false.
            Settings.Secure.getInt(context.contentResolver,
                    ACCESSIBILITY_CAPTIONING_ENABLED) !=
                    0
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_captioning"

    /**
     * This map is built at construction, which forces isEnabled, so the setting is read once per
     * instance.
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
