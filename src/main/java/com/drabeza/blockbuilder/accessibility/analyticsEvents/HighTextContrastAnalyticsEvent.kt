/*
 * Reports the system's high text contrast setting, read from Settings.Secure: any non-zero value
 * counts as on, and a read that throws counts as off.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.provider.Settings

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class HighTextContrastAnalyticsEvent(context: Context) : AccessibilityEvent() {

    override val isEnabled: Boolean by lazy {
        try {
            Settings.Secure.getInt(context.contentResolver,
                    "high_text_contrast_enabled") !=
                    0
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_high_text_contrast"

    /**
     * Reading isEnabled here forces the lazy read during construction, so params holds "true" or
     * "false" from then on.
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
