package account

import app.analytics.base.ButtonClickEvent

/**
 * The home tab was clicked while a collection was open over the explore tab.
 */
class CollectionHomeClickEvent(collectionName: String, collectionId: String) : ButtonClickEvent("collection", "opening") {
    override var params: Map<String, String> =
        super.params + mapOf("collection_name" to collectionName, "collection_id" to collectionId)
}
