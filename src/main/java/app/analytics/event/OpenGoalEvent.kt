/*
 * Analytics event with three fixed shapes, each built by its own public constructor that sets a
 * variant tag, an event name and a params map; the primary constructor is private.
 */
package app.analytics.event

import app.analytics.base.TrackedEvent

class OpenGoalEvent private constructor(val variant: Int, override var name: String, override var params: Map<String, String>) : TrackedEvent() {

    constructor() : this(
        variant = 1,
        name = "screen_explore",
        params = mutableMapOf<String, String>(),
    )

    /**
     * screenTime is stored as its decimal string, so 1500 becomes "1500".
     */
    constructor(screenTime: Long) : this(
        variant = 0,
        name = "screen_explore_closed",
        params = mutableMapOf(
            Pair("screen_time", "$screenTime")
        ),
    )

    constructor(goalName: String, goalId: String) : this(
        variant = 2,
        name = "open_goal",
        params = mutableMapOf(
            Pair("screen_name", "home"),
            Pair("goal_name", goalName),
            Pair("goal_id", goalId),
        ),
    )
}
