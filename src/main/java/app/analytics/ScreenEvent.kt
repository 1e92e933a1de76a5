/*
 * Builds a tracked event whose name and string params are chosen from an integer type or, through
 * the second constructor, from a screen time.
 */
package app.analytics

import app.analytics.base.TrackedEvent

class ScreenEvent(val type: Int) : TrackedEvent() {
    override var params: Map<String, String>
    override var name: String

    init {
        // Types 2 and 3 each get their own name with empty params, and every other type, 1
        // included, becomes the add_goal push event.
        if (type != 2 && type != 3) {
            name = "push"
            params = mutableMapOf(
                Pair("screen_name", "opening"),
                Pair("push_name", "add_goal")
            )
        } else if (type == 2) {
            name = "screen_home"
            params = LinkedHashMap()
        } else {
            name = "click_home_subscription_banner"
            params = LinkedHashMap()
        }
    }

    /**
     * The init block runs first with type 1, and its name and params are then overwritten, so type
     * still reads 1; for example, 4200 gives a screen_time of "4200".
     */
    constructor(screenTime: Long) : this(1) {
        name = "screen_home_closed"
        params = mutableMapOf(*arrayOf(Pair("screen_time", screenTime.toString())))
    }
}
