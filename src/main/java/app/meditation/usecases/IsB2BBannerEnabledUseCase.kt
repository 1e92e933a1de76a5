/*
 * Reads the remote config flag at call time rather than at subscription, and wraps it in a Single.
 */
package app.meditation.usecases

import io.reactivex.Single
import app.subscription.RemoteConfigRepository

class IsB2BBannerEnabledUseCase internal constructor(
    private val remoteConfigRepository: RemoteConfigRepository
) {

    fun isB2BBannerEnabled(): Single<Boolean> = Single.just(remoteConfigRepository.isB2bBannerEnabled())

}
