package tracking

import app.analytics.base.ButtonClickEvent

/**
 * An S.O.S. meditation of an objective was clicked; premium is true for a meditation that is not
 * free.
 */
class ObjectiveMeditationEvent(
    goalName: String,
    goalId: String,
    meditationName: String,
    meditationId: String,
    premium: Boolean
) : ButtonClickEvent("goal", "sos_meditation") {
    override var params: Map<String, String> = super.params + mapOf(
        "goal_name" to goalName, "goal_id" to goalId,
        "meditation_name" to meditationName, "meditation_id" to meditationId,
        "premium" to premium.toString()
    )
}
