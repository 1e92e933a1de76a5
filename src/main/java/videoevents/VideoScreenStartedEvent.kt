package videoevents

import app.analytics.base.TrackedEvent

/**
 * The videos screen was opened, with where the user opened it from.
 */
class VideoScreenStartedEvent(source: Source) : TrackedEvent() {

    override var name: String = "screen_open"

    override var params: Map<String, String> = mapOf(
        "screen_name" to "videos_screen",
        "source" to source.value
    )

    enum class Source(val value: String) {
        HOME_CARD("home_card"),
        HOME_ICON("home_icon"),
        EXPLORE_CARD("explore_card"),
        OTHER("other")
    }
}
