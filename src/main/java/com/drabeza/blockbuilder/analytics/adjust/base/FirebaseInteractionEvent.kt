package com.drabeza.blockbuilder.analytics.adjust.base

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent

/**
 * General Firebase Interaction Event. This is an event to describe user interaction in the app.
 * It is not expected that it is able to send custom fields.
 * */
abstract class FirebaseInteractionEvent(
    eventName: String = "", // Screen Name.
    eventCategory: String = "", // Content Position.
    eventAction: String = "", // Action Clicked.
    eventLabel: String = "", // Source Type.
    eventProperties: String = "", // Destination Type.
    eventQuantity: String = "", // Value.
    eventContextBusiness: String = "", // Boolean Flag.
    eventContextAppName: String = "" //  Event Name.
) : AnalyticsEvent() {

    /**
     * Every instance is sent under this one name. All eight short keys are always present, with
     * omitted ones as empty strings. For example, giving only eventName yields seven empty values.
     */
    override var name = "interaction"

    // Params are final: this event only carries the fields below.
    final override var params: Map<String, String> = mapOf(
        "sn" to eventName,
        "cp" to eventCategory,
        "ac" to eventAction,
        "st" to eventLabel,
        "ds" to eventProperties,
        "vl" to eventQuantity,
        "bf" to eventContextBusiness,
        "en" to eventContextAppName
    )
}
