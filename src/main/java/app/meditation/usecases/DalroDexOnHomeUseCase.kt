/*
 * Decides whether the DalroDex dialog may appear on home. It emits true only when the display
 * check passes and the Samsung dialog store reports it was not displayed today. Otherwise it emits
 * false.
 */
package app.meditation.usecases

import io.reactivex.Single
import app.domain.SamsungDialogStore

class DalroDexOnHomeUseCase(
    private val fetchShouldDisplayDalroDexOnHomeUseCase: ShouldDisplayDalroDexOnHomeUseCase,
    private val samsungRepository: SamsungDialogStore
) {

    fun execute(): Single<Boolean> {
        return fetchShouldDisplayDalroDexOnHomeUseCase.execute()
                .flatMap { shouldDisplayDialogOnHome ->
                    if (shouldDisplayDialogOnHome) {
                        samsungRepository.isDialogDisplayedToday()
                                .map(NotDalroDexShownPredicate::apply)
                    } else {
                        // The dialog store is never queried when display is not allowed.
                        Single.just(false)
                    }
                }
    }
}
