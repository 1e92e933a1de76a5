package app.repository

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDuration
import io.reactivex.Single

/**
 * The app's collections: one by id, several by ids, by tag or by one of their meditations.
 */
interface CollectionsRepository {

    fun getCollectionsByMeditationId(meditationId: String): Single<List<Collection>>

    fun fetchCollections(tag: String): Single<List<Collection>>

    fun getCollectionsByIds(ids: List<String>): Single<List<Collection>>

    /** [index] becomes the collection's order. */
    fun getCollectionById(index: Int = 0, id: String): Single<Collection>

    fun getCollectionFromFirestore(index: Int, id: String): Single<Collection>

    fun fetchCollectionDuration(collectionId: String): Single<CollectionDuration>
}
