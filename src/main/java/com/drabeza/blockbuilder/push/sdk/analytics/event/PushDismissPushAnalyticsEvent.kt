/*
 * Builds the push_dismiss event. It stores the id, type, title and payload arguments under their
 * Params keys in a new mutable map, which becomes the params value.
 */
package com.drabeza.blockbuilder.push.sdk.analytics.event

import com.drabeza.blockbuilder.push.sdk.analytics.base.PushAnalyticsEvent

class PushDismissPushAnalyticsEvent(
  id: String,
  type: String,
  title: String,
  payload: String
) : PushAnalyticsEvent() {

  override var name: String = "push_dismiss"
  override var params: Map<String, String> = mutableMapOf<String, String>().also { params ->
    params[Params.ID] = id
    params[Params.TYPE] = type
    params[Params.TITLE] = title
    params[Params.PAYLOAD] = payload
  }
}
