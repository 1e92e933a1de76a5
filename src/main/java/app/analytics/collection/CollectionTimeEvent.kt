/*
 * Sends a "screen" event whose screen_time is the seconds count as decimal text (42 gives "42"),
 * tagged with the collection's name and id.
 */
package app.analytics.collection

import app.analytics.base.TrackedEvent

/**
 * How long, in seconds, a collection screen stayed visible.
 */
class CollectionTimeEvent(collectionName: String, collectionId: String, screenTime: Long) : TrackedEvent() {
    override var name: String = "screen"
    override var params: Map<String, String> = mapOf(
        "screen_name" to "collection", "screen_time" to screenTime.toString(),
        "collection_name" to collectionName, "collection_id" to collectionId
    )
}
