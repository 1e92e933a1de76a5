/*
 * Defines the open_terms_of_use analytics event, whose parameter map starts empty.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthOpenTermsOfUseAnalyticsEvent : AuthV2AnalyticsEvent() {
    override var name = "open_terms_of_use"
    override var params: Map<String, String> = LinkedHashMap()
}
