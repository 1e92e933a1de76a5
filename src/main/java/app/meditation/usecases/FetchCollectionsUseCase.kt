/*
 * Fetches the collections for a tag and keeps only those whose objective can be displayed in the
 * current content state. fetchCollectionsForTag zips the repository's collections with the content
 * state. addObjectiveInfoToCollections then stamps each collection with its cached objective and
 * filters the list. Work runs on the app's single-thread executor, and results arrive on the
 * Android main thread.
 */
package app.meditation.usecases

import app.repository.CollectionsRepository
import app.repository.ObjectivesRepository
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FetchCollectionsUseCase(private val collectionsRepository: CollectionsRepository,
                              private val fetchAppContentStateUseCase: AppContentStateUseCase,
                              private val objectivesRepository: ObjectivesRepository) {

    private fun addObjectiveInfoToCollections(collectionsInState: Pair<List<Collection>, AppContentState>): ObservableSource<Collection> {
        val collections = collectionsInState.first
        val appContentState = collectionsInState.second
        val objectivesZip = objectivesRepository.getCachedObjectives().orEmpty()
        // Mutates the collections in place. Each collection listed by a cached objective takes
        // that objective's id and name, and when several objectives list it the last one wins. The
        // mapped lists are discarded.
        collections.map { collection ->
            objectivesRepository.getCachedObjectives()?.map { objective ->
                objective.collections.map {
                    if(it.id == collection.id){
                        collection.apply {
                            objectiveId = objective.id
                            objectiveTitle = objective.name
                        }
                    }
                }
            }
        }

        val onlyDisplayableObjectives = objectivesZip
            .filter { it.shouldBeDisplayedForAppContentState(appContentState) }

        // A collection that no cached objective lists keeps its earlier objectiveId and is dropped
        // unless that id is displayable. With no cached objectives at all, the stream completes
        // empty.
        return Observable.fromIterable(
            collections
                .filter { collection ->
                    onlyDisplayableObjectives.any { objective -> objective.id == collection.objectiveId }
                }
        )
    }

    fun fetchCollectionsForTag(tag: String): Observable<Collection> {
        return Single.zip(
            collectionsRepository.fetchCollections(tag),
            fetchAppContentStateUseCase.getContentState(),
            CollectionStatePairCombiner
        ).toObservable()
            .flatMap(::addObjectiveInfoToCollections)
            .subscribeOn(Schedulers.from(AppApplication.singleThreadExecutor))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
