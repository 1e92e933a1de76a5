/*
 * Reports a meditation share as a "share_meditation" event with the meditation id and name, the
 * chosen activity and package, and where the share began. Name and params are final, so subclasses
 * cannot change what is sent.
 */
package app.analytics.events2

import app.analytics.base.TrackedEvent

open class ShareMeditationEvent constructor(
    meditationId: String,
    meditationName: String,
    activity: String,
    packageName: String,
    origin: ShareOrigin
) : TrackedEvent() {

    enum class ShareOrigin constructor(val value: String) {
        PLAYER("player"),
        END_MEDITATION("end_meditation"),
        UNKNOWN("unknown")
    }

    final override var name: String = "share_meditation"
    final override var params: Map<String, String> = mutableMapOf(
            "meditation_id" to meditationId,
            "meditation_name" to meditationName,
            "activity" to activity,
            "package_name" to packageName,
            "origin" to origin.value
    )

}
