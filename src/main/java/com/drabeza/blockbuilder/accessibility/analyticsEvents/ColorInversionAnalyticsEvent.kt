/*
 * Reports whether colour inversion is switched on in secure settings, as the
 * accessibility_color_inversion event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.provider.Settings

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class ColorInversionAnalyticsEvent(context: Context) : AccessibilityEvent() {

    override val isEnabled: Boolean by lazy {
        try {
            // Non-zero means on. A missing setting throws SettingNotFoundException, which is
            // caught as false.
            Settings.Secure.getInt(context.contentResolver,
                    "accessibility_display_inversion_enabled") !=
                    0
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_color_inversion"

    /**
     * This map is filled at construction, so the setting is read when the object is created.
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
