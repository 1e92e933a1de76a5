/*
 * Adapts the settings store to the APK-info interface, passing both the embedded check and the
 * embedded mark straight through.
 */
package app.subscription

import app.repository.ApkInfoRepository
import app.repository.SettingsRepository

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
