/*
 * Network-aware v2 event for a submit report tap, told apart by its own event name and sent with
 * no params.
 */
package com.drabeza.blockbuilder.pincode.reports.analytics.v2

import com.drabeza.blockbuilder.core.analytics.events.v2.V2NetworkAwareAnalyticsEvent

class SubmitReportTappedEventV2 : V2NetworkAwareAnalyticsEvent() {
    override var name: String = "submit_report_tapped"
    override var params: Map<String, String> = mutableMapOf()
}
