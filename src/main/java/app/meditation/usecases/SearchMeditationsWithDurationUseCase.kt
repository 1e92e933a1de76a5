/*
 * Runs the tag search and expands each resulting meditation into its duration-enriched form
 * through flatMap. Results may therefore arrive interleaved rather than in search order.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.MeditationWithDuration
import io.reactivex.Observable

class SearchMeditationsWithDurationUseCase(
    private val searchFetchMeditationsUseCase: SearchMeditationsUseCase,
    private val fetchDurationForMeditationUseCase: FetchMeditationWithDurationUseCase
) {

    fun execute(tag: String): Observable<MeditationWithDuration> {
        return searchFetchMeditationsUseCase.execute(tag)
            .flatMap(fetchDurationForMeditationUseCase::observeMeditationWithDuration)
    }
}
