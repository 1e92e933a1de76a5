/*
 * Builds a list holding one Objective for each FakeObjective entry, looked up by id in the
 * objectives repository.
 */
package app.meditation.usecases

import app.repository.ObjectivesRepository
import com.drabeza.meditation.vivo.data.model.fakeObjective.FakeObjective
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Single

class FetchFakeObjectivesUseCase(private val objectivesRepository: ObjectivesRepository) {

    fun execute(): Single<List<Objective>> =
        Single.fromCallable {
            // Each lookup blocks inside the callable, so the work runs only when the Single is
            // subscribed.
            FakeObjective.values().toList().map { objective ->
                objectivesRepository.getObjectiveById(objective.id).blockingGet()
            }
        }

}
