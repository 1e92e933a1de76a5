package analytics.objective

import app.analytics.base.ButtonClickEvent

/**
 * The back arrow of an objective's screen was clicked.
 */
class ObjectiveTapEvent(goalName: String, goalId: String) : ButtonClickEvent("goal", "back") {
    override var params: Map<String, String> =
        super.params + mapOf("goal_name" to goalName, "goal_id" to goalId)
}
