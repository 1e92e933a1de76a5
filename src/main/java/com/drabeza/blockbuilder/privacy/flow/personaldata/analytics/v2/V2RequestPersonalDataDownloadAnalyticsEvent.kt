/*
 * The v2 twin of "request_personal_data_download"; the download presenter tracks it right after
 * the v1 event on success.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v2

import com.drabeza.blockbuilder.auth.analytics.events.v2.V2IdentifiedUserAnalyticsEvent

class V2RequestPersonalDataDownloadAnalyticsEvent : V2IdentifiedUserAnalyticsEvent() {
  override var name: String = "request_personal_data_download"
  override var params: Map<String, String> = LinkedHashMap()
}
