/*
 * Builds the requested_pincode_successfully event, whose only parameter is the given msisdn.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthRequestedPincodeSuccessfullyAnalyticsEventV2(
        msisdn: String
) : AuthV2AnalyticsEvent() {
    override var name = "requested_pincode_successfully"
    override var params: Map<String, String> = mapOf(
            "msisdn" to msisdn
    )
}
