/*
 * Builds the play_video event. The constructor's values become string entries under fixed keys.
 * The init block then copies customParams into the same map, so a custom key such as "cp" replaces
 * the built-in value. params is created with mutableMapOf because init casts it to MutableMap. The
 * initializer runs before init because it is declared first.
 */
package com.drabeza.blockbuilder.videoplayer.analytics.event

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class VideoPlayedAnalyticsEvent(
    streaming: Boolean,
    contentDuration: Int,
    userContentDuration: Int,
    contentPercentage: Int,
    contentCompleted: Boolean,
    customParams: Map<String, String>
) : SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = "play_video"

    override var params: Map<String, String> =
        mutableMapOf(
            "cp" to contentPercentage.toString(),
            "content_completed" to contentCompleted.toString(),
            "user_content_duration" to userContentDuration.toString(),
            "content_duration" to contentDuration.toString(),
            "streaming" to streaming.toString()
        )

    init {
        (params as MutableMap).putAll(customParams)
    }
}
