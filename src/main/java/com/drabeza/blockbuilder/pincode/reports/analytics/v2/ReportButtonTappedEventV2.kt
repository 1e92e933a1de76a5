/*
 * Network-aware v2 event for a report button tap, told apart by its own event name and sent with
 * no params.
 */
package com.drabeza.blockbuilder.pincode.reports.analytics.v2

import com.drabeza.blockbuilder.core.analytics.events.v2.V2NetworkAwareAnalyticsEvent

class ReportButtonTappedEventV2 : V2NetworkAwareAnalyticsEvent() {
    override var name: String = "report_button_tapped"
    override var params: Map<String, String> = mutableMapOf()
}
