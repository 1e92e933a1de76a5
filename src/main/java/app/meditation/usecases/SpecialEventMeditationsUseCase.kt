/*
 * Builds full info for each special event meditation. It loads the entry's collection, stamps the
 * event's objective id on it, then fetches that one meditation. It computes a flag that is true
 * only when the meditation is not free and the content state is FREE. One Single is built per
 * entry and all are merged, so results arrive in completion order rather than list order.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import io.reactivex.Observable
import io.reactivex.Single
import app.repository.CollectionsRepository
import app.repository.MeditationsRepository

class SpecialEventMeditationsUseCase(
        private val collectionsRepository: CollectionsRepository,
        private val meditationsRepository: MeditationsRepository
) {

    fun execute(specialEventMeditationList: List<SpecialEvent.SpecialEventMeditation>, appContentState: AppContentState): Observable<SpecialEventMeditationFullInfo> {

        val singleList: MutableList<Single<SpecialEventMeditationFullInfo>> = mutableListOf()

        specialEventMeditationList.forEachIndexed { index, specialEventMeditation ->
            val specialEventMeditationSingle = collectionsRepository.getCollectionById(index, specialEventMeditation.collectionId).map {
                    collection -> collection.apply { objectiveId = specialEventMeditation.objectiveId }
            }.flatMap { collection ->
                meditationsRepository.getMeditations(listOf(specialEventMeditation.meditationId), collection.name, collection.id, specialEventMeditation.objectiveId)
                        .map { it.first() }
                        .map { meditation -> SpecialEventMeditationFullInfo(collection, meditation, !meditation.isFree && appContentState == AppContentState.FREE) }
            }

            singleList.add(specialEventMeditationSingle)
        }

        return Single.merge(singleList).toObservable()
    }
}
