/*
 * Reads the stored B2B banner disabled flag at the moment execute is called and emits it as a
 * Single.
 */
package app.meditation.usecases

import io.reactivex.Single
import app.repository.SettingsRepository

class B2BBannerClosedUseCase(
    private val settingsRepository: SettingsRepository
) {

    fun execute(): Single<Boolean> {
        val wasClosed = settingsRepository.isB2bBannerDisabled()
        return Single.just(wasClosed)
    }

}
