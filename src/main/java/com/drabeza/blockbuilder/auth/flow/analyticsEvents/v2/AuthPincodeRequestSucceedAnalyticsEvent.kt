/*
 * Builds the pincode_request_succeed event, whose only parameter is the given msisdn.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthPincodeRequestSucceedAnalyticsEvent(msisdn: String) : AuthV2AnalyticsEvent() {
    override var name = "pincode_request_succeed"
    override var params: Map<String, String> = mapOf(
            "msisdn" to msisdn
    )
}
