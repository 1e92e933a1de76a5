package app.meditation.usecases

import app.repository.ObjectivesRepository
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Single

/**
 * The objectives, from the repository's cache while it holds them.
 */
class FetchCachedObjectivesUseCase(private val objectivesRepository: ObjectivesRepository) {

    fun execute(): Single<List<Objective>> = objectivesRepository.getObjectivesWithCache()
}
