/*
 * Defines the resent_pincode_successfully event, which takes no msisdn and sends no parameters.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthResentPincodeSuccessfullyAnalyticsEventV2 : AuthV2AnalyticsEvent() {
    override var name = "resent_pincode_successfully"
    override var params: Map<String, String> = LinkedHashMap()
}
