/*
 * Builds the pincode_requested event from msisdn and an optional Error, both sent as parameters.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthPincodeRequestedAnalyticsEvent(
        msisdn: String,
        error: Error = Error.NO_ERROR
) : AuthV2AnalyticsEvent() {

    enum class Error(val message: String) {
        /**
         * The default when no error is passed; it still adds a blank error key.
         */
        NO_ERROR(""),
        INVALID_MSISDN("invalid_msisdn")
    }

    override var name: String = "pincode_requested"
    override var params: Map<String, String> = mapOf(
            "msisdn" to msisdn,
            "error" to error.message
    )
}
