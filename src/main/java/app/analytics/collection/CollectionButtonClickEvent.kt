package app.analytics.collection

import app.analytics.base.ButtonClickEvent

/**
 * The download / play-all button of a collection screen was clicked.
 */
class CollectionButtonClickEvent(collectionName: String, collectionId: String) : ButtonClickEvent("collection", "download") {
    override var params: Map<String, String> =
        super.params + mapOf("collection_name" to collectionName, "collection_id" to collectionId)
}
