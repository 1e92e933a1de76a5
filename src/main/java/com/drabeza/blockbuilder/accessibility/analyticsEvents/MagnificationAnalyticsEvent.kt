/*
 * Reads the secure magnification setting and reports it as the accessibility_magnification event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.provider.Settings

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class MagnificationAnalyticsEvent(context: Context) : AccessibilityEvent() {

    companion object {
        const val ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED =
                "accessibility_display_magnification_enabled"
    }

    override val isEnabled: Boolean by lazy {
        try {
            // Non-zero counts as enabled, so 1 gives true and 0 gives false. A missing setting
            // makes getInt throw, and the catch gives false.
            Settings.Secure.getInt(context.contentResolver,
                    ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED) !=
                    0
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_magnification"

    /**
     * This map is set during construction, so it reads the setting as soon as the object exists.
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
