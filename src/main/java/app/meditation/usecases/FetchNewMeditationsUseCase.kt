/*
 * Builds the list of new meditations named in remote config, fills each one with its collection
 * and objective details, and hands the list to a Single emitter. Every lookup uses blockingGet, so
 * the calling thread waits for each one in turn. The chain carries nested pairs: the config entry
 * with its meditation, then the collection, then the objective.
 */
package app.meditation.usecases

import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.domain.model.Meditation
import io.reactivex.SingleEmitter

class FetchNewMeditationsUseCase(private val remoteConfigRepository: RemoteConfigRepository,
                                 private val meditationsRepository: MeditationsRepository,
                                 private val collectionsRepository: CollectionsRepository,
                                 private val objectivesRepository: ObjectivesRepository) {

    fun emitNewMeditations(emitter: SingleEmitter<List<Meditation>>) {
        val newMeditationDataList = remoteConfigRepository.getNewContent().meditations.orEmpty()
        newMeditationDataList
            .map { newMeditationData ->
                val id = newMeditationData.meditationId.orEmpty()
                // displayOnHome defaults to true when the config entry leaves it null.
                newMeditationData to meditationsRepository
                    .getMeditation(id)
                    .blockingGet()
                    .apply { displayOnHomeIfNewMeditation = newMeditationData.displayOnHome ?: true }
            }
            .map { meditationPair ->
                val collectionId = meditationPair.first.collectionId.orEmpty()
                // The collection id comes from the config entry, not from the meditation record.
                meditationPair to collectionsRepository
                    .getCollectionById(id = collectionId)
                    .blockingGet()
            }
            .map { meditationPairCollection ->
                val objectiveId = meditationPairCollection.first.first.objectiveId.orEmpty()
                // The objective id also comes from the config entry.
                val objective = objectivesRepository
                    .getObjectiveById(objectiveId)
                    .blockingGet()
                meditationPairCollection to objective
            }
            .map { meditationPairCollectionObjective ->
                meditationPairCollectionObjective.first.first.second.apply {
                    this.collectionId = meditationPairCollectionObjective.first.second.id
                    this.collectionTitle = meditationPairCollectionObjective.first.second.name
                    this.objectiveId = meditationPairCollectionObjective.second.id
                }
            }
            .let(emitter::onSuccess)
    }
}
