/*
 * Defines the v1 event "request_personal_data_download", which the download presenter tracks only
 * after a request succeeds, with no parameters.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v1

import com.drabeza.blockbuilder.auth.analytics.events.v1.IdentifiedUserAnalyticsEvent

class RequestPersonalDataDownloadAnalyticsEvent : IdentifiedUserAnalyticsEvent() {
  override var name: String = "request_personal_data_download"
  override var params: Map<String, String> = LinkedHashMap()
}
