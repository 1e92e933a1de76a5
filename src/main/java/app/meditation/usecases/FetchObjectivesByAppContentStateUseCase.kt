/*
 * Loads the objectives the user follows, in reverse of their stored order, and drops those not
 * meant for a given content state. fetchObjectives reads that state first, runs the work on the
 * app's single-thread executor and delivers results on the Android main thread.
 */
package app.meditation.usecases

import app.repository.ObjectivesRepository
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FetchObjectivesByAppContentStateUseCase(
    private val preferencesRepository: UserPreferences,
    private val objectivesRepository: ObjectivesRepository,
    private val fetchAppContentStateUseCase: AppContentStateUseCase
) {

    fun fetchObjectivesByIdsFilteringByAppContentState(appContentState: AppContentState): Observable<Objective> {
        val followingPreferences = preferencesRepository.getFollowingObjectives()
        // Reverses the stored id list in place, so the preferences object itself is changed as
        // well as the request order.
        followingPreferences.objectiveIds.reverse()

        // flatMap to just or empty works as a filter on shouldBeDisplayedForAppContentState.
        return objectivesRepository
            .getObjectivesByIds(followingPreferences.objectiveIds)
            .flatMap { objective ->
                if (objective.shouldBeDisplayedForAppContentState(appContentState)) Observable.just(objective)
                else Observable.empty()
            }
    }

    fun fetchObjectives(): Observable<Objective> {
        return fetchAppContentStateUseCase
            .getContentState()
            .flatMapObservable { appContentState ->
                fetchObjectivesByIdsFilteringByAppContentState(appContentState)
            }
            .subscribeOn(Schedulers.from(AppApplication.singleThreadExecutor))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
