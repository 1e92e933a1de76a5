/*
 * Handles a tap on a collection card by sending two analytics events that carry the current
 * objective's name and the collection's name, then passing the collection to the fragment's
 * presenter.
 */
package objective

import analytics.adjust.ContentAdjustEvent
import app.analytics.events.ObjectiveEvent
import app.collection.cards.CollectionAdapter
import com.drabeza.meditation.vivo.domain.model.Collection

class CollectionSelectionListener(private val fragment: ObjectiveFragment) :
    CollectionAdapter.OnItemClickListener {
    override fun onItemClick(collection: Collection) {
        // With no objective set this is an empty name, so both events are still sent.
        val objectiveName = fragment.objective?.name.orEmpty()
        ContentAdjustEvent(objectiveName, collection.name, 0).track()
        ObjectiveEvent(objectiveName, collection.name, 0).track()
        fragment.objectivePresenter?.onCollectionClicked(
            collection
        )
    }
}
