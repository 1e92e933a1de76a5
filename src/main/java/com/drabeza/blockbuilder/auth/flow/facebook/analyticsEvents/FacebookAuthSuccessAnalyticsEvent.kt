/*
 * Analytics event for a successful Facebook login: an "action" event that names the Facebook login
 * screen, the login_facebook action and a login_success result.
 */
package com.drabeza.blockbuilder.auth.flow.facebook.analyticsEvents

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

internal class FacebookAuthSuccessAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "action"
    override var params: Map<String, String> = mapOf(
            "screen_name" to "login_facebook",
            "result" to "login_success",
            "action" to "login_facebook"
    )
}
