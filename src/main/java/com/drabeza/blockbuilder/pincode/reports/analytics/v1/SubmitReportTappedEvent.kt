/*
 * Records the submit tap on the pincode report screen as an identified-user click, with
 * screen_name pincode_report and button_name submit_report.
 */
package com.drabeza.blockbuilder.pincode.reports.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class SubmitReportTappedEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
            ("screen_name" to "pincode_report"),
            ("button_name" to "submit_report"),
    )
}
