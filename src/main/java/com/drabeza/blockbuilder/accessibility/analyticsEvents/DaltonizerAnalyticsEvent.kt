/*
 * Reports whether the secure daltonizer setting is on, as the accessibility_daltonizer event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.provider.Settings

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class DaltonizerAnalyticsEvent(context: Context) : AccessibilityEvent() {

    companion object {
        const val ACCESSIBILITY_DISPLAY_DALTONIZER_ENABLED =
                "accessibility_display_daltonizer_enabled"
    }

    override val isEnabled: Boolean by lazy {
        try {
            // A stored value of 0 gives false and any other value gives true. When the key does
            // not exist, getInt throws and the catch gives false.
            Settings.Secure.getInt(context.contentResolver,
                    ACCESSIBILITY_DISPLAY_DALTONIZER_ENABLED) !=
                    0
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_daltonizer"

    /**
     * Building this map at construction reads isEnabled straight away, so the lazy value is
     * already set.
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
