/*
 * Checks a fixed set of eight accessibility settings and calls track on each event whose setting
 * is switched on. Every call builds fresh event objects, so the settings are read again each time
 * rather than kept between calls.
 */
package com.drabeza.blockbuilder.accessibility

import android.content.Context

import com.drabeza.blockbuilder.accessibility.analyticsEvents.AccessibilityAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.CaptioningAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.ColorInversionAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.DaltonizerAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.FontScaleAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.HighTextContrastAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.MagnificationAnalyticsEvent
import com.drabeza.blockbuilder.accessibility.analyticsEvents.TouchExplorationAnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class BlockBuilderAccessibilityManager(private val context: Context) {
    
    fun trackAnalyticsEvents() {
        // Each event reads its setting while it is being built, because its params map uses
        // isEnabled. The order in this array only sets the order of the track calls.
        arrayOf<AccessibilityEvent>(
                AccessibilityAnalyticsEvent(context),
                CaptioningAnalyticsEvent(context),
                ColorInversionAnalyticsEvent(context),
                DaltonizerAnalyticsEvent(context),
                FontScaleAnalyticsEvent(context),
                HighTextContrastAnalyticsEvent(context),
                MagnificationAnalyticsEvent(context),
                TouchExplorationAnalyticsEvent(context)
        ).forEach {
            // Settings that are off are skipped, so every tracked event carries is_enabled "true".
            if (it.isEnabled) {
                it.track()
            }
        }
    }
}
