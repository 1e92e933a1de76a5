package clicks

import app.analytics.base.ButtonClickEvent

/**
 * The home tab was clicked while an objective was open over the explore tab; goal_name and
 * goal_id as in OpenGoalEvent.
 */
class ObjectiveHomeClickEvent(goalName: String, goalId: String) : ButtonClickEvent("goal", "opening") {
    override var params: Map<String, String> =
        super.params + mapOf("goal_name" to goalName, "goal_id" to goalId)
}
