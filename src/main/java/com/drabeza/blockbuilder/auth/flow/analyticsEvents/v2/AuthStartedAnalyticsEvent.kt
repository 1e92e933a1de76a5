/*
 * Builds the started_login_proccess event, sending the chosen Method's string as the method
 * parameter.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthStartedAnalyticsEvent(method: Method) : AuthV2AnalyticsEvent() {

    /**
     * Only two values exist, so method is always msisdn or facebook.
     */
    enum class  Method(val method: String) {
        MSISDN("msisdn"),
        FACEBOOK("facebook");
    }

    override var name = "started_login_proccess"
    override var params: Map<String, String> = mapOf("method" to method.method)
}
