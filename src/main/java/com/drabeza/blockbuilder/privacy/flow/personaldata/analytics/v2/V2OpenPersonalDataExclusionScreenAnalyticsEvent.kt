/*
 * The v2 counterpart of the v1 event, with the same name "open_personal_data_exclusion_screen" and
 * an empty parameter map.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v2

import com.drabeza.blockbuilder.auth.analytics.events.v2.V2IdentifiedUserAnalyticsEvent

class V2OpenPersonalDataExclusionScreenAnalyticsEvent : V2IdentifiedUserAnalyticsEvent() {
  override var name: String = "open_personal_data_exclusion_screen"
  override var params: Map<String, String> = LinkedHashMap()
}
