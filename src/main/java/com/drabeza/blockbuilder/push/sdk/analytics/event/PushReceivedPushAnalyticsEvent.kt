/*
 * Builds the push_received event. Unlike the click, dismiss and showed events, its params map
 * holds only the id under Params.ID.
 */
package com.drabeza.blockbuilder.push.sdk.analytics.event

import com.drabeza.blockbuilder.push.sdk.analytics.base.PushAnalyticsEvent

class PushReceivedPushAnalyticsEvent(
  id: String
) : PushAnalyticsEvent() {

  override var name: String = "push_received"
  override var params: Map<String, String> = mutableMapOf<String, String>().also { params ->
    params[Params.ID] = id
  }
}
