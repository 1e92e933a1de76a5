/*
 * Returns the repository's cached objectives Single unchanged, adding no scheduling, mapping or
 * error handling of its own.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Single
import app.repository.ObjectivesRepository

internal class GetObjectivesUseCase(
    private val objectivesRepository: ObjectivesRepository
) {

    fun getObjectives(): Single<List<Objective>> =
        objectivesRepository
            .getObjectivesWithCache()

}
