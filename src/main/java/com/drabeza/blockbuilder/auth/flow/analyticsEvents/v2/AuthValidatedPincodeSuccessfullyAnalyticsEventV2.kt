/*
 * Defines the validated_pincode_successfully event, which takes no arguments and sends no
 * parameters.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthValidatedPincodeSuccessfullyAnalyticsEventV2 : AuthV2AnalyticsEvent() {
    override var name = "validated_pincode_successfully"
    override var params: Map<String, String> = LinkedHashMap()
}
