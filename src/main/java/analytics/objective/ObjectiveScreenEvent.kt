package analytics.objective

import app.analytics.base.TrackedEvent

/**
 * An objective's screen was shown; goal_name and goal_id as in OpenGoalEvent.
 */
class ObjectiveScreenEvent(goalName: String, goalId: String) : TrackedEvent() {
    override var name: String = "screen_open"
    override var params: Map<String, String> =
        mapOf("screen_name" to "goal", "goal_name" to goalName, "goal_id" to goalId)
}
