package app.meditation.usecases

import app.repository.SettingsRepository

class ClearRepositoryUseCase(private val repository: SettingsRepository) {

    /**
     * The Samsung tip's opt-out (the DalroDex presenters' disable use case): the tip is not shown
     * again.
     */
    fun clear() {
        repository.disableDalroDexForSamsungUsers()
    }
}
