package app.repository

import com.drabeza.meditation.vivo.domain.model.Meditation
import io.reactivex.Single

/**
 * The app's meditations: by ids within a collection, one by id, by tag, the popular ones of an
 * objective and the weekly highlight.
 */
interface MeditationsRepository {

    fun getMeditations(
        meditationIds: List<String>,
        collectionName: String,
        collectionId: String,
        objectiveId: String
    ): Single<List<Meditation>>

    fun getMeditation(meditationId: String): Single<Meditation>

    fun fetchPopulars(objectiveId: String): Single<List<Meditation>>

    fun fetchMeditationsByTag(tag: String): Single<List<Meditation>>

    fun fetchWeeklyMeditation(): Single<Meditation>
}
