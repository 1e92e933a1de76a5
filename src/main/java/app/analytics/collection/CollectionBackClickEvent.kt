package app.analytics.collection

import app.analytics.base.ButtonClickEvent

/**
 * The back arrow of a collection screen was clicked.
 */
class CollectionBackClickEvent(collectionName: String, collectionId: String) : ButtonClickEvent("collection", "back") {
    override var params: Map<String, String> =
        super.params + mapOf("collection_name" to collectionName, "collection_id" to collectionId)
}
