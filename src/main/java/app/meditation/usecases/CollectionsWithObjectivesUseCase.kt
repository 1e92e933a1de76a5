/*
 * Builds a stream of up to five randomly picked collections the user has started, each tagged with
 * an objective that contains it. Started ids come from user preferences. Collections and cached
 * objectives come from their repositories, and the content state comes from
 * AppContentStateUseCase. Objectives are filtered by content state before matching. The work runs
 * on the app's single-thread executor, and items are delivered on the Android main thread.
 */
package app.meditation.usecases

import app.subscription.UserPreferences
import app.repository.CollectionsRepository
import app.repository.ObjectivesRepository
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class CollectionsWithObjectivesUseCase(
    private val preferencesRepository: UserPreferences,
    private val collectionsRepository: CollectionsRepository,
    private val objectivesRepository: ObjectivesRepository,
    private val fetchAppContentStateUseCase: AppContentStateUseCase
) {

    fun mountCollections() : Observable<Collection> {
        val startedCollections = preferencesRepository.getStartedCollections()
        // The returned id list is shuffled in place before taking the first five, so 8 ids give a
        // random 5 while 3 ids give all 3 in random order.
        startedCollections.collectionIds.shuffle()
        // At most five of the started collections are used
        val topStartedCollectionsObjects =
            startedCollections.collectionIds.subList(0, if (startedCollections.collectionIds.size < 5) startedCollections.collectionIds.size else 5)

        return collectionsRepository.getCollectionsByIds(topStartedCollectionsObjects)
            .flatMapObservable { collections -> loadCollectionsWithObjectives(collections) }
            .subscribeOn(Schedulers.from(AppApplication.singleThreadExecutor))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Chains the objective fetch, the content-state filter and the tagging into one Single. It
     * then flattens the tagged list so subscribers get one Collection per onNext, in list order.
     */
    private fun loadCollectionsWithObjectives(collections: List<Collection>): Observable<Collection> {
        return objectivesRepository.getObjectivesWithCache()
            .flatMap { objectives -> filterObjectivesByAppContentState(objectives) }
            .map { filteredObjectives -> mapObjectivesToCollections(collections, filteredObjectives) }
            .toObservable()
            .flatMap { list -> emitEach(list) }
    }

    private fun emitEach(list: List<Collection>): ObservableSource<Collection> {
        return Observable.fromIterable(list)
    }

    // Keeps only the collections that belong to one of the objectives, tagged with that objective
    private fun mapObjectivesToCollections(
        collections: List<Collection>,
        objectives: List<Objective>
    ): List<Collection> {
        val updatedCollections = mutableListOf<Collection>()
        for (collection in collections) {
            // When several objectives contain the same collection, the first one in the filtered
            // objectives list wins.
            val objective = objectives.stream().filter { objective -> containsCollection(objective, collection) }.findFirst()
            if (objective.isPresent){
                val correspondingObjective = objective.get()
                // The collection objects passed in are mutated, so the emitted items are those
                // same instances with the objective's id and name set.
                collection.objectiveId = correspondingObjective.id
                collection.objectiveTitle = correspondingObjective.name
                updatedCollections.add(collection)
            }
        }
        return updatedCollections
    }

    private fun containsCollection(objective: Objective, collection: Collection): Boolean{
        // The !! requires every displayable objective to have a non-null collections list. A null
        // list throws inside map and ends the stream with an error.
        return objective.collections!!.any { it.id == collection.id }
    }

    /**
     * The content state is fetched on each run, and objectives are filtered against it.
     */
    private fun filterObjectivesByAppContentState(objectives: List<Objective>): Single<List<Objective>> {
        return fetchAppContentStateUseCase.getContentState()
            .flatMap(Function<AppContentState, SingleSource<List<Objective>>> { t -> filterDisplayableObjectives(objectives, t) })
    }

    private fun filterDisplayableObjectives(
        objectives: List<Objective>,
        appContentState: AppContentState
    ): Single<List<Objective>> {
        val collections = mutableListOf<Objective>()
        for (objective in objectives) {
            // Order is preserved, which decides the tagging because mapObjectivesToCollections
            // takes the first matching objective.
            if (objective.shouldBeDisplayedForAppContentState(appContentState)){
                collections.add(objective)
            }
        }
        return Single.just(collections)
    }

}
