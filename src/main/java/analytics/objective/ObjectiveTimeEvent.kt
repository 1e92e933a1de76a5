package analytics.objective

import app.analytics.base.TrackedEvent

/**
 * How long, in seconds, an objective's screen stayed visible.
 */
class ObjectiveTimeEvent(goalName: String, goalId: String, screenTime: Long) : TrackedEvent() {
    override var name: String = "screen"
    override var params: Map<String, String> = mapOf(
        "screen_name" to "goal", "screen_time" to screenTime.toString(),
        "goal_name" to goalName, "goal_id" to goalId
    )
}
