/*
 * Builds the event name from the screen, so PLAYER gives "screen_player" with screen_name
 * "player".
 */
package analytics.screen

import app.analytics.base.TrackedEvent

/**
 * A screen shown to the user.
 */
class ScreenEvent(screen: Screen) : TrackedEvent() {

    enum class Screen(val value: String) {
        PLAYER("player")
    }

    override var name: String = "screen_${screen.value}"
    override var params: Map<String, String> = mutableMapOf("screen_name" to screen.value)
}
