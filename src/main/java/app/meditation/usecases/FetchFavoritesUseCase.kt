/*
 * Assembles the user's favourites into one Favorite per objective, pushes each to the emitter and
 * then completes it. It blocks on the content state, the cached and fake objectives, the
 * favourites list and every meditation lookup, so the calling thread is held until all are done.
 * Objectives are filtered by content state, and favourites are grouped first by objective and then
 * by collection. Each meditation is copied with the collection id and objective id it was
 * favourited under.
 */
package app.meditation.usecases

import app.repository.FavoritesRepository
import app.repository.MeditationsRepository
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Favorite
import com.drabeza.meditation.vivo.domain.model.FavoriteCollection
import com.drabeza.meditation.vivo.domain.model.FavoriteMeditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import io.reactivex.ObservableEmitter

class FetchFavoritesUseCase(
    private val fetchCachedObjectivesUseCase: FetchCachedObjectivesUseCase,
    private val favoritesRepository: FavoritesRepository,
    private val meditationsRepository: MeditationsRepository,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val fetchFakeObjectivesWithCollectionsUseCase: FetchFakeObjectivesUseCase
) {

    fun emitFavorites(emitter: ObservableEmitter<Favorite>) {

        // If the state comes back null, FULL is used, so no objective is dropped.
        val state = fetchAppContentStateUseCase.getContentState().blockingGet() ?: AppContentState.FULL
        val cachedObjectivesList = fetchCachedObjectivesUseCase.execute().blockingGet()
        val allObjectivesList = cachedObjectivesList.toMutableList()

        // Fake objectives go after the cached ones; if an id is in both lists, the later lookup by
        // id takes the cached one because first returns the earliest match.
        allObjectivesList += fetchFakeObjectivesWithCollectionsUseCase.execute().blockingGet()

        val includedObjectives = arrayListOf<Objective>()
        allObjectivesList.forEach {
            // Only LITE narrows the list, to objectives whose lightVersion is true; FULL and FREE
            // keep every objective.
            val isSupported = when (state) {
                AppContentState.FULL -> true
                AppContentState.LITE -> it.lightVersion
                AppContentState.FREE -> true
            }

            if (isSupported) {
                includedObjectives.add(it)
            }
        }

        val favorites = favoritesRepository.getFavorites().blockingGet()

        // Favourites with objective ids [a, a, b], where only a passed the content filter, give
        // [a]: each id is kept once and only if its objective is included.
        val objectiveIds = favorites
            .map { it.objective_id }.distinct()
            .filter {
                includedObjectives.any { objective -> objective.id == it }
            }

        //Favoritos
        objectiveIds.map {

            //Objectivo Relacionado
            val fetchedObjective = includedObjectives.first { objective -> objective.id == it }

            //Coleções do Objectivo
            var favoriteCollections = fetchedObjective.collections.filter { collection ->
                favorites.any { it.collection_id == collection.id }
            }.map { collection ->

                val meditationIds = favorites
                    .filter { it.meditation_id in collection.meditationIds && it.collection_id == collection.id }
                    .map { it.meditation_id }

                // One blocking repository call per meditation id; the copy records the current
                // collection id and objective id so the item knows where it was favourited.
                var favoriteMeditations =
                    meditationIds.map { meditationId ->
                        val favoriteMed =
                            meditationsRepository.getMeditation(meditationId).blockingGet()
                        FavoriteMeditation(
                            favoriteMed.id,
                            favoriteMed.name,
                            favoriteMed.copy(
                                collectionId = collection.id,
                                objectiveId = it
                            )
                        )
                    }

                FavoriteCollection(collection.name, favoriteMeditations.toMutableList(), collection)
            }

            // Icon and style are both resolved from the objective id through ObjectiveStyle.
            Favorite(
                objectiveName = fetchedObjective.name,
                objectiveIcon = ObjectiveStyle.fromIdWithoutContext(fetchedObjective.id).icon,
                favoriteCollections = favoriteCollections,
                objectiveStyle = ObjectiveStyle.fromIdWithoutContext(fetchedObjective.id)
            )
        }.forEach { favorite ->
            emitter.onNext(favorite)
        }
        // Reached only after every Favorite is emitted; an exception thrown above leaves the
        // method before completion.
        emitter.onComplete()
    }
}
