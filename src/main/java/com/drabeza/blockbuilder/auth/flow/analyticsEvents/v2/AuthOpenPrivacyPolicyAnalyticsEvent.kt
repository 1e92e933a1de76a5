/*
 * Defines the open_privacy_policy analytics event, whose parameter map starts empty.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthOpenPrivacyPolicyAnalyticsEvent : AuthV2AnalyticsEvent() {
    override var name = "open_privacy_policy"
    override var params: Map<String, String> = LinkedHashMap()
}
