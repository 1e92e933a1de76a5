/*
 * Analytics event reporting that a screen opened, using the screen name itself as the event name,
 * with no parameters.
 */
package com.drabeza.blockbuilder.flow.analytics

import com.drabeza.blockbuilder.core.analytics.events.v1.NetworkAwareAnalyticsEvent

class NewScreenOpenAnalyticsEvent(screenName: String) : NetworkAwareAnalyticsEvent() {

    override var name: String = screenName

    override var params: Map<String, String> = mutableMapOf<String, String>()
}
