/*
 * Reports whether the DalroDex prompt is enabled by negating a settings flag, and records a
 * dismissal in a dialog store. Each method casts the one stored repository to the type it needs,
 * so it only works on an instance built with the matching constructor.
 */
package app.meditation.usecases

import app.domain.SamsungDialogStore
import app.repository.SettingsRepository
import io.reactivex.Single

class DalroDexUseCase {
    private val repository: Any

    constructor(repository: SettingsRepository) {
        this.repository = repository
    }

    constructor(samsungRepository: SamsungDialogStore) {
        this.repository = samsungRepository
    }

    fun observeDalroDexEnabled(): Single<Boolean> {
        return Single.just(!(repository as SettingsRepository).isDalroDexDisabledForSamsungUsers())
    }

    fun dismissDalroDex() {
        (repository as SamsungDialogStore).saveDisplayedToday()
    }
}
