package app.meditation.usecases

import app.repository.SettingsRepository

class ClearRepositoryUseCase(private val repository: SettingsRepository) {

    /**
     * Clears everything in the repository, not just the settings.
     */
    fun clear() {
        repository.clearAll()
    }
}
