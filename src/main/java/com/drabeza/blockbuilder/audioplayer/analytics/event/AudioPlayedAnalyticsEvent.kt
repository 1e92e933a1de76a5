/*
 * Builds the analytics event recorded when audio is played. It turns the constructor arguments
 * into string parameters under the name play_audio, and takes reachability from the base class
 * when the object is built.
 */
package com.drabeza.blockbuilder.audioplayer.analytics.event

import com.drabeza.blockbuilder.core.analytics.events.v1.NetworkAwareAnalyticsEvent

internal class AudioPlayedAnalyticsEvent(
    subscriberValue: Boolean,
    msisdnValue: Long?,
    timeUsageValueInSeconds: Long,
    contentConsumedPercentage: Int,
    contentId: String,
    audioTitle: String
) : NetworkAwareAnalyticsEvent() {

    override var name: String = "play_audio"
    override var params: Map<String, String> = mapOf(
        "subscriber" to subscriberValue.toString(),
        "reachability" to reachabilityParameterValue(),
        "time_usage" to timeUsageValueInSeconds.toString(),
        "asset_type" to "audio",
        "cp" to contentConsumedPercentage.toString(),
        "id" to contentId,
        "title" to audioTitle
    )

    init {
        if (msisdnValue != null) {
            // Reassigns params to a new map with the extra entry, so an event without an msisdn
            // carries no msisdn key at all.
            params += "msisdn" to msisdnValue.toString()
        }
    }
}
