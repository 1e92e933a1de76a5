/*
 * Wipes the stored settings by delegating to the settings repository.
 */
package app.meditation.usecases

import app.repository.SettingsRepository

class ClearSettingsUseCase(private val settingsRepository: SettingsRepository) {

    fun clearSettings() {
        settingsRepository.clearSettings()
    }
}
