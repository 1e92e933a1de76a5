/*
 * Records a report-button tap as an identified-user click event; only the screen_name and
 * button_name params tell such clicks apart.
 */
package com.drabeza.blockbuilder.pincode.reports.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class ReportButtonTappedEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
            ("screen_name" to "pincode_faq"),
            ("button_name" to "report_button"),
    )
}
