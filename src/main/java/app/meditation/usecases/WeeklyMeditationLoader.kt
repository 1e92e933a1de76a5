/*
 * Loads the weekly meditation unless the content state is LITE, in which case the Maybe completes
 * empty.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Meditation
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.repository.MeditationsRepository

class WeeklyMeditationLoader(private val repository: MeditationsRepository, private val fetchAppContentStateUseCase: AppContentStateUseCase) {

    fun getWeeklyMeditation(): Maybe<Meditation> {
        // An empty content-state Single fails instead of completing, because toMaybe passes errors
        // through.
        return fetchAppContentStateUseCase.getContentState().toMaybe()
            .flatMap { appContentState ->
                when (appContentState) {
                    AppContentState.LITE -> Maybe.empty()
                    else -> repository.fetchWeeklyMeditation().toMaybe()
                }
            }
            .subscribeOn(Schedulers.from(AppApplication.singleThreadExecutor))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
