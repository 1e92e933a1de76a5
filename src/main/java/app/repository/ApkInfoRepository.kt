package app.repository

/**
 * Whether this install came embedded in the device (app.subscription.ApkSettingsRepository).
 */
interface ApkInfoRepository {
    fun isEmbeddedApk(): Boolean
    fun markAsEmbeddedApk()
}
