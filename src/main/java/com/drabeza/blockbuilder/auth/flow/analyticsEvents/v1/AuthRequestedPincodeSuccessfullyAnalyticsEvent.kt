/*
 * Builds an analytics event named "requested_pincode_successfully" whose only parameter is the
 * given msisdn, stored under the key "msisdn".
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class AuthRequestedPincodeSuccessfullyAnalyticsEvent(msisdn: String) : IdentifiedUserAnalyticsEvent() {
    override var name: String = "requested_pincode_successfully"
    override var params: Map<String, String> = mapOf(Pair("msisdn", msisdn))
}
