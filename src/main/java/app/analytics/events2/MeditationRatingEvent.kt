/*
 * Records a meditation rating as a "meditation_evaluation" event with meditation, collection and
 * objective names and ids, and the rating as a decimal string. It extends the subscription-aware
 * base directly, not TrackedEvent, so its track call is not moved onto the executor.
 */
package app.analytics.events2

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent

class MeditationRatingEvent(
    meditationName: String,
    meditationId: String,
    collectionName: String,
    collectionId: String,
    objectiveName: String,
    objectiveId: String,
    rating: Int
) : SubscriptionInfoAwareAnalyticsEvent() {

    override var name: String = "meditation_evaluation"
    override var params: Map<String, String> = mutableMapOf(
            "meditation_name" to meditationName,
            "meditation_id" to meditationId,
            "collection_name" to collectionName,
            "collection_id" to collectionId,
            "objective_name" to objectiveName,
            "objective_id" to objectiveId,
            "rating" to rating.toString()
    )
}
