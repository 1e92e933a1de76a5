/*
 * Removes the stored app content state by delegating to the repository, with no stream or result.
 */
package app.meditation.usecases

import app.repository.AppContentStateRepository

class ClearAppContentStateUseCase internal constructor(
    private val appContentStateRepository: AppContentStateRepository
) {

    fun clearAppContentState() {
        appContentStateRepository.clearAppContentState()
    }

}
