/*
 * Reports the AccessibilityManager touch exploration flag as the accessibility_touch_exploration
 * event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.view.accessibility.AccessibilityManager

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class TouchExplorationAnalyticsEvent(context: Context) : AccessibilityEvent() {

    /**
     * A null service or a failed cast throws inside the try, so the flag falls back to false.
     */
    override val isEnabled: Boolean by lazy {
        try {
            (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as
                    AccessibilityManager)
                    .isTouchExplorationEnabled
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_touch_exploration"

    /**
     * Building this map at construction forces isEnabled, so the flag is read when the object is
     * created.
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
