package account

import app.analytics.base.ButtonClickEvent

/**
 * The profile tab was clicked while a collection was open over the explore tab.
 */
class CollectionProfileClickEvent(collectionName: String, collectionId: String) : ButtonClickEvent("collection", "profile") {
    override var params: Map<String, String> =
        super.params + mapOf("collection_name" to collectionName, "collection_id" to collectionId)
}
