/*
 * Builds an analytics event named "resent_pincode_successfully" with an empty parameter map, so
 * its name alone identifies it.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthResentPincodeSuccessfullyAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "resent_pincode_successfully"
    override var params: Map<String, String> = mutableMapOf()
}
