/*
 * Zips a collection, one meditation and the app content state into a CollectionInfo. Before
 * building it, the code stamps the objective id, collection id and collection name onto the
 * models. The Collection and Meditation objects passed in are changed in place.
 */
package app.collection

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation

import io.reactivex.functions.Function3

class ObjectiveMeditationCombiner(
    private val objectiveId: String,
    private val collectionId: String,
) : Function3<Collection, Meditation, AppContentState, CollectionPresenter.CollectionInfo> {

    override fun apply(
        collection: Collection,
        meditation: Meditation,
        contentState: AppContentState,
    ): CollectionPresenter.CollectionInfo {
        collection.objectiveId = objectiveId
        meditation.objectiveId = objectiveId
        meditation.collectionId = collectionId
        meditation.collectionTitle = collection.name
        // Subscriber is true for every content state except FREE.
        return CollectionPresenter.CollectionInfo(
            collection = collection,
            meditation = meditation,
            subscriber = contentState != AppContentState.FREE,
        )
    }
}
