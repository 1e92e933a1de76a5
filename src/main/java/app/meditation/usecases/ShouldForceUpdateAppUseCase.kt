package app.meditation.usecases

import app.repository.ApkInfoRepository
import app.subscription.RemoteConfigRepository
import io.reactivex.Single

/**
 * True when Remote Config turns the update prompt on for this kind of install (embedded or not)
 * and asks for a newer version code than the installed one.
 */
class ShouldForceUpdateAppUseCase(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val apkInfoRepository: ApkInfoRepository,
    private val installedVersionCode: Long
) {
    fun execute(): Single<Boolean> = Single.fromCallable {
        val enabled = if (apkInfoRepository.isEmbeddedApk()) remoteConfigRepository.isRequireUpdatePopupEnabledEmbedded()
        else remoteConfigRepository.isRequireUpdatePopupEnabledNotEmbedded()
        enabled && installedVersionCode < remoteConfigRepository.getRequireUpdatePopupMinVersionCode()
    }
}
