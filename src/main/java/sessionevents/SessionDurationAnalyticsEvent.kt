package sessionevents

import app.analytics.base.TrackedEvent

/**
 * Sent when the app goes to the background, with the whole seconds it spent in the foreground.
 */
class SessionDurationAnalyticsEvent(durationInSeconds: Long) : TrackedEvent() {

    override var name: String = "session_duration"

    override var params: Map<String, String> = mutableMapOf(
        "duration" to durationInSeconds.toString()
    )
}
