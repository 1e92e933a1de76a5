package videoevents

import app.analytics.base.TrackedEvent

/**
 * The user left the videos screen after [duration] seconds on it, with where it was opened from.
 */
class VideoSessionEvent(source: Source, duration: Long) : TrackedEvent() {

    override var name: String = "screen"

    override var params: Map<String, String> = mapOf(
        "screen_name" to "videos_screen",
        "screen_time" to duration.toString(),
        "source" to source.value
    )

    enum class Source(val value: String) {
        HOME_CARD("home_card"),
        HOME_ICON("home_icon"),
        EXPLORE_CARD("explore_card"),
        OTHER("other")
    }
}
