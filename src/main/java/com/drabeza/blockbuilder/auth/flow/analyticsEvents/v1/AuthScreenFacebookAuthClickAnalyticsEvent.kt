/*
 * Builds a generic "click" event whose screen_name and button_name are both fixed to
 * "login_facebook", so receivers must read params to tell clicks apart.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthScreenFacebookAuthClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(Pair("screen_name", "login_facebook"), Pair("button_name", "login_facebook"))
}
