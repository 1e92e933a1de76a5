package app.meditation.usecases

import io.reactivex.Single
import app.repository.ApkInfoRepository
import app.subscription.RemoteConfigRepository

class ShouldShowFeedbackUseCase(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val apkInfoRepository: ApkInfoRepository
) {

    // Hiding feedback when the last time the popup was shown for this user is within the past 5 minutes or when feedback is disabled for this apk
    fun execute(): Single<Boolean> {

        if (remoteConfigRepository.getTimeSinceLastFeedbackPromptMillis() <=
            FIVE_MINUTES_IN_MILLISECONDS) {
            return Single.just(false)
        }

        val shouldBeHidden = if (apkInfoRepository.isEmbeddedApk())
            !remoteConfigRepository.isFeedbackEnabledForEmbedded()
        else
            !remoteConfigRepository.isFeedbackEnabledForStore()

        if (shouldBeHidden) return Single.just(false)

        return Single.just(true)
    }

    companion object {
        const val FIVE_MINUTES_IN_MILLISECONDS = 5 * 60 * 1000
    }
}
