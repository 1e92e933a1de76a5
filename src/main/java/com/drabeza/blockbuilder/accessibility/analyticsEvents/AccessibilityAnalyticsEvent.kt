/*
 * Reports the AccessibilityManager isEnabled flag as the accessibility_general event.
 */
package com.drabeza.blockbuilder.accessibility.analyticsEvents

import android.content.Context
import android.view.accessibility.AccessibilityManager

import com.drabeza.blockbuilder.analytics.base.AccessibilityEvent

class AccessibilityAnalyticsEvent(context: Context) : AccessibilityEvent() {

    /**
     * If getSystemService returns null, the cast throws; the catch turns that into false.
     */
    override val isEnabled: Boolean by lazy {
        try {
            (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as
                    AccessibilityManager)
                    .isEnabled
        } catch (e: Exception) {
            false
        }
    }

    override var name = "accessibility_general"

    /**
     * This map is set during construction, so isEnabled is read then and holds "true" or "false".
     */
    override var params = mapOf("is_enabled" to isEnabled.toString().lowercase())
}
