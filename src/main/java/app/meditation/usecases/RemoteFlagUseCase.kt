/*
 * Wraps the remote feature flag in a Single that reads it on each subscription.
 */
package app.meditation.usecases

import io.reactivex.Single
import app.subscription.RemoteConfigRepository

class RemoteFlagUseCase(
    private val remoteConfigRepository: RemoteConfigRepository
) {

    fun execute(): Single<Boolean> {
        return Single.fromCallable { remoteConfigRepository.isFeatureEnabled() }
    }
}
