/*
 * Builds the pincode_request_failed event from msisdn and any error string.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthPincodeRequestFailedAnalyticsEvent(
        msisdn: String,
        errorMessage: String
) : AuthV2AnalyticsEvent() {

    /**
     * Holds a known errorMessage value, though any string is accepted.
     */
    object Error {
        const val NO_CONNECTION = "no_connection"
    }

    override var name = "pincode_request_failed"
    override var params: Map<String, String> = mapOf(
            "msisdn" to msisdn,
            "error" to errorMessage
    )
}
