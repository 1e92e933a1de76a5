/*
 * Builds an event named "click_login_phone_number" with an empty parameter map; no constructor
 * arguments feed into it.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class NewAuthScreenMsisdnPinAuthClickAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click_login_phone_number"
    override var params: Map<String, String> = mutableMapOf()
}
