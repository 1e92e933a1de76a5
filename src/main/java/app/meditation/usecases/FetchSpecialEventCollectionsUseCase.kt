/*
 * Turns a list of special-event meditations into a stream of their collections, with one
 * repository lookup per entry.
 */
package app.meditation.usecases

import app.repository.CollectionsRepository
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import io.reactivex.Observable
import io.reactivex.Single

class FetchSpecialEventCollectionsUseCase(
    private val collectionsRepository: CollectionsRepository
) {

    fun fetchSpecialEventCollections(specialEventMeditationList: List<SpecialEvent.SpecialEventMeditation>): Observable<Collection> {
        val singleList = specialEventMeditationList
            .map { meditation ->
                collectionsRepository.getCollectionById(0, meditation.collectionId)
            }
        // Single.merge runs all lookups and emits each collection as it arrives, so output order
        // can differ from input order and an id listed twice is fetched twice.
        return Single.merge(singleList).toObservable()
    }
}
