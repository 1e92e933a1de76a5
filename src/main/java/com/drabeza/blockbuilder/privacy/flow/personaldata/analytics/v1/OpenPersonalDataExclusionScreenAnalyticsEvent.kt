/*
 * Defines the v1 identified-user analytics event "open_personal_data_exclusion_screen", which
 * starts with an empty, insertion-ordered parameter map.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class OpenPersonalDataExclusionScreenAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
  override var name: String = "open_personal_data_exclusion_screen"
  override var params: Map<String, String> = LinkedHashMap()
}
