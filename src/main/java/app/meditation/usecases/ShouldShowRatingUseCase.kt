package app.meditation.usecases

import io.reactivex.Single
import app.repository.ApkInfoRepository
import app.subscription.RemoteConfigRepository

class ShouldShowRatingUseCase(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val apkInfoRepository: ApkInfoRepository
) {

    fun execute(): Single<Boolean> {

        // Not showing rating if the last time the popup was shown for the user is within the past 5 minutes
        if (remoteConfigRepository.getTimeSinceLastRatingPromptMillis() <=
            FIVE_MINUTES_IN_MILLISECONDS) {
            return Single.just(false)
        }
        val shouldBeHidden = if (apkInfoRepository.isEmbeddedApk())
            !remoteConfigRepository.isRatingEnabledForEmbedded()
        else
            !remoteConfigRepository.isRatingEnabledForStore()

        if (shouldBeHidden) return Single.just(false)

        return Single.just(true)
    }

    companion object {
        const val FIVE_MINUTES_IN_MILLISECONDS = 5 * 60 * 1000
    }
}
