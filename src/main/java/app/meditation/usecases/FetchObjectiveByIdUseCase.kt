/*
 * Finds the objective whose id equals the id given at construction, searching the objectives that
 * can be displayed in AppContentState.FULL. The Single takes the first match and fails with
 * NoSuchElementException when there is none.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Single

class FetchObjectiveByIdUseCase(
    private val fetchObjectivesUseCase: FetchObjectivesUseCase,
    private val meditationConceptsId: String) {

    companion object {
        @JvmStatic
        fun isMatchingObjective(useCase: FetchObjectiveByIdUseCase, objective: Objective): Boolean {
            return objective.id == useCase.meditationConceptsId
        }
    }

    fun fetchObjectiveById(): Single<Objective> {
        return fetchObjectivesUseCase.fetchDisplayableObjectives(
            AppContentState.FULL
        )
            .filter { isMatchingObjective(this, it) }
            .firstElement()
            .toSingle()
    }
}
