package app.meditation.usecases

import app.subscription.RemoteConfigRepository
import io.reactivex.Single

/**
 * Inverts the repository flag, for callers that branch on remote config being off.
 */
class RemoteConfigNegationUseCase constructor(private val remoteConfigRepository: RemoteConfigRepository) {
    /**
     * Re-read from the repository on every access. Nothing is cached.
     */
    val isRemoteConfigDisabled: Boolean
        get() = !remoteConfigRepository.isZendeskActive()

    /**
     * The same flag for the Rx callers (ZendeskPrivacyInfoProvider), read when subscribed.
     */
    fun execute(): Single<Boolean> = Single.fromCallable { isRemoteConfigDisabled }
}
