/*
 * Adds the goal's and collection's names and ids to the base click event's parameters.
 */
package tracking

import app.analytics.base.ButtonClickEvent

/**
 * A collection was opened from an objective's screen.
 */
class JourneyTracker(
    goalName: String,
    goalId: String,
    collectionName: String,
    collectionId: String
) : ButtonClickEvent("goal", "collection") {
    /**
     * Map plus keeps the base entries, and on a shared key these values win.
     */
    override var params: Map<String, String> = super.params + mapOf(
        "goal_name" to goalName, "goal_id" to goalId,
        "collection_name" to collectionName, "collection_id" to collectionId
    )
}
