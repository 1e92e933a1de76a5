/*
 * Sends the generic "screen_open" event with screen_name fixed to "collection", plus the
 * collection's name and id.
 */
package app.analytics.collection

import app.analytics.base.TrackedEvent

/**
 * A collection screen was shown.
 */
class CollectionOpenEvent(collectionName: String, collectionId: String) : TrackedEvent() {
    override var name: String = "screen_open"
    override var params: Map<String, String> =
        mapOf("screen_name" to "collection", "collection_name" to collectionName, "collection_id" to collectionId)
}
