/*
 * Builds the push_url_opened event with the id and url under their Params keys. URLActivity passes
 * an empty string for either one when it is missing.
 */
package com.drabeza.blockbuilder.push.sdk.analytics.event

import com.drabeza.blockbuilder.push.sdk.analytics.base.PushAnalyticsEvent

class UrlOpenedPushAnalyticsEvent(
  id: String,
  url: String
) : PushAnalyticsEvent() {

  override var name: String = "push_url_opened"
  override var params: Map<String, String> = mutableMapOf<String, String>().also { params ->
    params[Params.ID] = id
    params[Params.URL] = url
  }
}
