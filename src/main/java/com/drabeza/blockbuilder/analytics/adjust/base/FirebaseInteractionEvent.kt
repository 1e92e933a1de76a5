package com.drabeza.blockbuilder.analytics.adjust.base

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent

/**
 * General Firebase Interaction Event. This is an event to describe user interaction in the app.
 * It is not expected that it is able to send custom fields.
 * */
abstract class FirebaseInteractionEvent(
    sn: String = "", // Screen Name.
    cp: String = "", // Content Position.
    ac: String = "", // Action Clicked.
    st: String = "", // Source Type.
    ds: String = "", // Destination Type.
    vl: String = "", // Value.
    bf: String = "", // Boolean Flag.
    en: String = "" //  Event Name.
) : AnalyticsEvent() {

    /**
     * Every instance is sent under this one name. All eight short keys are always present, with
     * omitted ones as empty strings. For example, giving only sn yields seven empty values.
     */
    override var name = "interaction"

    // Params are final: this event only carries the fields below.
    final override var params: Map<String, String> = mapOf(
        "sn" to sn,
        "cp" to cp,
        "ac" to ac,
        "st" to st,
        "ds" to ds,
        "vl" to vl,
        "bf" to bf,
        "en" to en
    )
}
