/*
 * Defines the finished_login_proccess analytics event, whose parameter map starts empty.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

class AuthFinishedAnalyticsEvent : AuthV2AnalyticsEvent() {
    override var name = "finished_login_proccess"
    override var params: Map<String, String> = LinkedHashMap()
}
