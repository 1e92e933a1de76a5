/*
 * Streams the repository's objectives and keeps those that report themselves as displayable for
 * the given content state. The check sits in a JvmStatic helper, so Java code can call it
 * statically.
 */
package app.meditation.usecases

import app.repository.ObjectivesRepository
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Observable

class FetchObjectivesUseCase(private val objectivesRepository: ObjectivesRepository) {

    companion object {
        @JvmStatic
        fun matchesContentState(contentState: AppContentState, objective: Objective): Boolean {
            return objective.shouldBeDisplayedForAppContentState(contentState)
        }
    }

    fun fetchDisplayableObjectives(appContentState: AppContentState): Observable<Objective> {
        return objectivesRepository.getObjectives()
            .filter { Companion.matchesContentState(appContentState, it) }
    }
}
