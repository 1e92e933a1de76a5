package app.meditation.usecases

import io.reactivex.Single
import repositories.SettingsRepository

class B2BBannerClosedUseCase(
    private val settingsRepository: SettingsRepository
) {

    fun execute(): Single<Boolean> {
        val wasClosed = settingsRepository.wasB2BBannerClosedByUser()
        return Single.just(wasClosed)
    }

}
