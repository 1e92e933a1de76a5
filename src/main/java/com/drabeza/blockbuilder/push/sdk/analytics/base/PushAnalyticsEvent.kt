/*
 * Serves as the base for the push events. Each subclass supplies a name and a params map keyed by
 * the Params constants, and toString prints both.
 */
package com.drabeza.blockbuilder.push.sdk.analytics.base

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

abstract class PushAnalyticsEvent : SubscriptionInfoAwareAnalyticsEvent() {
  override fun toString(): String {
    return "AnalyticsEvent(name='$name', params=$params)"
  }

  /** Types of Params supported.  */
  object Params {
    const val ID = "id"
    const val TYPE = "type"
    const val TITLE = "title"
    const val PAYLOAD = "payload"
    const val URL = "url"
  }
}
