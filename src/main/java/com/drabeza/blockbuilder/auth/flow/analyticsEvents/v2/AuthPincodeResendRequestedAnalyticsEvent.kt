/*
 * Builds the pincode_resend_requested event, whose only parameter is the given msisdn.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthPincodeResendRequestedAnalyticsEvent(msisdn: String) : AuthV2AnalyticsEvent() {
    override var name: String = "pincode_resend_requested"
    override var params: Map<String, String> = mapOf(
            "msisdn" to msisdn
    )
}
