/*
 * Analytics event for a failed Facebook login: an "error" event tagged with the Facebook login
 * screen and a Facebook-connect reason.
 */
package com.drabeza.blockbuilder.auth.flow.facebook.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

internal class FacebookAuthErrorAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "error"
    override var params: Map<String, String> = mapOf(
            "screen_name" to "login_facebook",
            "reason" to "facebook_connect"
    )
}
