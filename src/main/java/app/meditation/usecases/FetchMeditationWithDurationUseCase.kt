/*
 * Pairs a meditation with the duration of its collection: the duration is looked up by the
 * meditation's collection id, and each result is wrapped together with the unchanged meditation.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.CollectionDuration
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.MeditationWithDuration
import app.repository.CollectionsRepository
import io.reactivex.Observable

class FetchMeditationWithDurationUseCase(private val collectionsRepository: CollectionsRepository) {

    fun observeMeditationWithDuration(meditation: Meditation): Observable<MeditationWithDuration> {
        // One pair is emitted per duration the lookup yields, and lookup errors reach the
        // subscriber unchanged.
        return collectionsRepository.fetchCollectionDuration(meditation.collectionId)
            .toObservable()
            .map { duration ->
                combineWithDuration(meditation, duration)
            }
    }

    private fun combineWithDuration(meditation: Meditation, duration: CollectionDuration): MeditationWithDuration {
        return MeditationWithDuration(meditation, duration)
    }
}
