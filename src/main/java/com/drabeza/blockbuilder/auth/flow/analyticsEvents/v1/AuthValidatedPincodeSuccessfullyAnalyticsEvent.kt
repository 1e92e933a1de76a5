/*
 * Builds an event named "validated_pincode_successfully" with an empty parameter map, so its name
 * alone carries the information.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthValidatedPincodeSuccessfullyAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "validated_pincode_successfully"
    override var params: Map<String, String> = mutableMapOf()
}
