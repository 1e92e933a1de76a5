package app.repository

import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The app's objectives, each with its collections and SOS collections.
 */
interface ObjectivesRepository {

    fun getObjectives(): Observable<Objective>

    fun getObjectiveById(objectiveId: String): Single<Objective>

    fun getObjectivesByCollectionId(id: String): Single<List<Objective>>

    fun getObjectivesByIds(ids: List<String>): Observable<Objective>

    /** Null until [getObjectivesWithCache] has loaded them, or once they expire. */
    fun getCachedObjectives(): List<Objective>?

    fun getObjectivesWithCache(): Single<List<Objective>>

    fun getCachedObjectiveById(objectiveId: String): Objective?
}
