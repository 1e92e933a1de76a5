/*
 * Streams each popular meditation for an objective together with its duration. The repository's
 * list is split into single meditations, and each one goes to the duration use case. flatMap
 * merges their results as they arrive, so the output order is not guaranteed.
 */
package app.meditation.usecases

import app.repository.MeditationsRepository
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.MeditationWithDuration
import io.reactivex.Observable
import io.reactivex.ObservableSource

class FetchMeditationsWithDurationUseCase(private val meditationsRepository: MeditationsRepository,
                                          private val fetchDurationForMeditationUseCase: FetchMeditationWithDurationUseCase) {

    companion object {
        /**
         * Spreads the list into an array so each meditation is emitted on its own; an empty list
         * completes with no items.
         */
        private fun flattenMeditations(meditations: List<Meditation>): ObservableSource<Meditation> {
            return Observable.fromArray(*meditations.toTypedArray())
        }
    }

    fun fetchMeditationsWithDuration(objectiveId: String): Observable<MeditationWithDuration> {
        return meditationsRepository.fetchPopulars(objectiveId)
            .toObservable()
            .flatMap(::flattenMeditations)
            .flatMap(fetchDurationForMeditationUseCase::observeMeditationWithDuration)
    }
}
