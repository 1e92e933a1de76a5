package app.subscription

import app.domain.ApkInfoRepository
import app.domain.SettingsRepository

/**
 * Exposes only the embedded-APK flag of SettingsRepository through ApkInfoRepository.
 */
class ApkSettingsRepository(
    private val apkSettingsRepository: SettingsRepository,
) : ApkInfoRepository {

    override fun isEmbeddedApk(): Boolean {
        return apkSettingsRepository.isEmbeddedApk()
    }

    override fun markAsEmbeddedApk() {
        apkSettingsRepository.markAsEmbeddedApk()
    }
}
