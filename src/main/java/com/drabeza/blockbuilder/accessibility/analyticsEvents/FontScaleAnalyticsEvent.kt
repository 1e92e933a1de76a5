/*
 * Reports a font scale that differs from the default, along with the scale itself, as the
 * accessibility_font_scale event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import java.util.Locale

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class FontScaleAnalyticsEvent(context: Context) : AccessibilityEvent() {

    private val fontScale: Float by lazy {
        context.resources.configuration.fontScale
    }

    // Considered enabled when the font scale differs from the default
    override val isEnabled: Boolean by lazy {
        try {
            // This is an exact float comparison: 1.0 is off, while 1.15 or 0.85 both count as on.
            fontScale != 1.0f
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_font_scale"

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the device locale, so a scale of
     * 1.3 becomes "1.30".
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase(),
            "font_scale" to String.format(Locale.ROOT, "%.2f", fontScale))
}
