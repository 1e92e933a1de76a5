/*
 * Builds the pincode_validation_failed event, sending msisdn, the rejected pincode and the Error
 * message as parameters.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthPincodeValidationFailedAnalyticsEvent(
    msisdn: String,
    pincode: String,
    error: Error
) : AuthV2AnalyticsEvent() {

    /**
     * No constant here has an empty message, so every instance reports a nonblank error value,
     * unlike the confirmed and requested events, whose Error enums have a blank NO_ERROR case.
     */
    enum class Error(val message: String) {
        INVALID_PINCODE("invalid_pincode"),
        MANUAL_INPUT_NO_CONNECTION("manual_input_no_connection"),
        AUTO_DETECTED_NO_CONNECTION("auto_detected_no_connection"),
        MANUAL_INPUT_GENERAL_ERROR("manual_input_general_error"),
        AUTO_DETECTED_GENERAL_ERROR("auto_detected_general_error"),
        SIGN_IN_INVALID_PINCODE("sign_in_invalid_pincode")
    }

    override var name = "pincode_validation_failed"
    override var params: Map<String, String> = mapOf(
        "msisdn" to msisdn,
        "pincode" to pincode,
        "error" to error.message
    )
}
