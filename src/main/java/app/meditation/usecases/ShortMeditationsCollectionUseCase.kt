/*
 * Loads the collection whose id is the injected fake objective id, then sets that same id as its
 * objectiveId. The emitted collection carries the value both as its own id and as its objective.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.Single
import app.repository.CollectionsRepository

class ShortMeditationsCollectionUseCase(
    private val collectionsRepository: CollectionsRepository,
    private val shortMeditationsFakeObjectiveId: String
) {
    fun execute(): Single<Collection> {
        return collectionsRepository.getCollectionById(id = shortMeditationsFakeObjectiveId)
            .map {
                it.apply {
                    objectiveId = shortMeditationsFakeObjectiveId
                }
            }
    }
}
