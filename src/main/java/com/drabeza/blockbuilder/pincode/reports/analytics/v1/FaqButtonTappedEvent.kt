/*
 * Describes a tap on the pincode FAQ screen as an identified-user analytics event, sent under the
 * generic name click.
 */
package com.drabeza.blockbuilder.pincode.reports.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class FaqButtonTappedEvent : IdentifiedUserAnalyticsEvent() {
    override var name: String = "click"
    override var params: Map<String, String> = mapOf(
            ("screen_name" to "pincode_faq"),
            ("button_name" to "report_button"),
    )
}
