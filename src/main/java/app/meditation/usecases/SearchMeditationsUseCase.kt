/*
 * Finds meditations for a tag and keeps only those whose objective is shown for the current
 * content state. execute zips the tag lookup with the content state. It then hands both to
 * addObjectiveInfoToMeditations, which stamps objective and collection details from the cached
 * objectives onto each meditation. After filtering, it emits the survivors one by one.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Meditation
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository

class SearchMeditationsUseCase(
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val meditationsRepository: MeditationsRepository,
    private val objectivesRepository: ObjectivesRepository
) {

    private fun addObjectiveInfoToMeditations(meditations: List<Meditation>, appContentState: AppContentState): Observable<Meditation> {
        // With no cached objectives the shown list is empty, so every meditation is filtered out.
        val objectivesList = objectivesRepository.getCachedObjectives() ?: listOf()

        // Mutates the given meditations in place. If an id appears in several collections, the
        // last match in iteration order wins.
        meditations.forEach { meditation ->
            objectivesList.forEach { objective ->
                objective.collections.forEach { collection ->
                    collection.meditationIds.forEach { meditationId ->
                        if(meditationId == meditation.id) {
                            meditation.objectiveId = objective.id
                            meditation.collectionId = collection.id
                            meditation.collectionTitle = collection.name
                        }
                    }
                }
            }
        }

        val objectivesToBeShown = objectivesList.filter {
            it.shouldBeDisplayedForAppContentState(appContentState)
        }

        // A meditation found in no collection keeps its prior objectiveId and survives only if
        // that id belongs to a shown objective.
        val newMeditationsList = meditations.filter { meditation ->
            objectivesToBeShown.any { it.id == meditation.objectiveId }
        }

        return Observable.fromIterable(newMeditationsList)
    }

    fun execute(tag: String): Observable<Meditation> {
        return Single.zip(
            meditationsRepository.fetchMeditationsByTag(tag),
            fetchAppContentStateUseCase.getContentState(),
            BiFunction<List<Meditation>, AppContentState, Pair<List<Meditation>, AppContentState>> { collections, contentState ->
                collections to contentState
            }
        )   .toObservable()
            .flatMap {
                addObjectiveInfoToMeditations(it.first, it.second)
            }
    }
}
