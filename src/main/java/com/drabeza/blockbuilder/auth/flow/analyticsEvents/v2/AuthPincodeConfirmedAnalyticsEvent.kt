/*
 * Builds the pincode_confirmed event from msisdn, pincode and an Error, storing all three as
 * string parameters.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthPincodeConfirmedAnalyticsEvent(
        msisdn: String,
        pincode: String,
        error: Error
) : AuthV2AnalyticsEvent() {

    enum class Error(val message: String) {
        INVALID_PINCODE("invalid_pincode"),
        /**
         * Its empty message means the error key is still sent, just blank.
         */
        NO_ERROR("")
    }

    override var name = "pincode_confirmed"
    override var params: Map<String, String> = mapOf(
            "msisdn" to msisdn,
            "pincode" to pincode,
            "error" to error.message
    )
}
