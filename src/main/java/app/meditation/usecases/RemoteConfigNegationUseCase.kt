package app.meditation.usecases

import app.subscription.RemoteConfigRepository

/**
 * Inverts the repository flag, for callers that branch on remote config being off.
 */
class RemoteConfigNegationUseCase constructor(private val remoteConfigRepository: RemoteConfigRepository) {
    /**
     * Re-read from the repository on every access. Nothing is cached.
     */
    val isRemoteConfigDisabled: Boolean
        get() = !remoteConfigRepository.isZendeskActive()
}
