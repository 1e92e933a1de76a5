/*
 * Adjust event with a constant name; a non-null account id joins its params on tracking.
 */
package com.drabeza.blockbuilder.auth.analytics.adjust

import com.drabeza.blockbuilder.auth.analytics.adjust.base.IdentifiedAdjustAnalyticsEvent

class EvPhoneConfirmPincodeAdjustAnalyticsEvent : IdentifiedAdjustAnalyticsEvent() {
    override var name: String = "icgnuw"
}
