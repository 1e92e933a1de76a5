package app.repository

/**
 * Flags the app keeps about this install, stored by app.subscription.SharedPreferencesApkSettings.
 */
interface SettingsRepository {
    fun markAsEmbeddedApk()
    fun isEmbeddedApk(): Boolean
    fun wasUserLoggedOut(): Boolean
    fun markUserLoggedOut()
    fun disableB2bBanner()
    fun isB2bBannerDisabled(): Boolean
    fun disableDalroDexForSamsungUsers()
    fun isDalroDexDisabledForSamsungUsers(): Boolean
    fun refresh()
}
