/*
 * Keeps APK-level flags in SharedPreferences as the strings "true" or "false". Each setter writes
 * "true" under its enum key through putStringAndApply, and each check reads the string with the
 * enum's default and compares it to "true". No method here writes a flag back to false. Keys and
 * defaults live together in the private enum, so the write and the read of a flag always name the
 * same key.
 */
package app.subscription

import android.content.SharedPreferences
import app.preferences2.putStringAndApply
import app.search.RecentSearchTypes
import app.repository.SettingsRepository
import com.google.gson.Gson

class SharedPreferencesApkSettings(
    private val sharedPreferences: SharedPreferences,
) : SettingsRepository {

    override fun markAsEmbeddedApk() {
        sharedPreferences.putStringAndApply(ApkSettingsKey.IS_EMBEDDED_APK.getKey(), "true")
    }

    override fun isEmbeddedApk(): Boolean {
        // Only the exact string "true" counts: a missing key returns the enum default "false", and
        // any other stored text also reads as false.
        return readString(ApkSettingsKey.IS_EMBEDDED_APK) == "true"
    }

    override fun wasUserLoggedOut(): Boolean {
        return readString(ApkSettingsKey.USER_WAS_LOGGED_OUT) == "true"
    }

    override fun markUserLoggedOut() {
        sharedPreferences.putStringAndApply(ApkSettingsKey.USER_WAS_LOGGED_OUT.getKey(), "true")
    }

    override fun disableB2bBanner() {
        sharedPreferences.putStringAndApply(ApkSettingsKey.DISABLE_B2B_BANNER.getKey(), "true")
    }

    override fun isB2bBannerDisabled(): Boolean {
        return readString(ApkSettingsKey.DISABLE_B2B_BANNER) == "true"
    }

    override fun disableDalroDexForSamsungUsers() {
        sharedPreferences.putStringAndApply(ApkSettingsKey.DISABLE_SAMSUNG_DIALOG_FOR_SAMSUNG_USERS.getKey(), "true")
    }

    override fun isDalroDexDisabledForSamsungUsers(): Boolean {
        return readString(ApkSettingsKey.DISABLE_SAMSUNG_DIALOG_FOR_SAMSUNG_USERS) == "true"
    }

    /**
     * Each read goes to SharedPreferences, which holds the current values, so nothing is reloaded.
     */
    override fun refresh() = Unit

    private fun readString(setting: ApkSettingsKey): String? {
        return sharedPreferences.getString(setting.getKey(), setting.getDefaultValue())
    }

    /**
     * The key text is what is stored on disk, so renaming a key string orphans values already
     * saved under the old name.
     */
    private enum class ApkSettingsKey(
        private val key: String,
        private val defaultValue: String
    ) {
        EXPIRED_SUBSCRIPTION_MESSAGE_DISPLAYED_PREFIX("EXPIRED_SUBSCRIPTION_MESSAGE_DISPLAYED_", "false"),
        USER_WAS_LOGGED_OUT("USER_WAS_LOGGED_OUT", "false"),
        /**
         * The default here is the JSON of RecentSearchTypes.DEFAULT, built once when the enum is
         * first initialized.
         */
        RECENT_SEARCH_LIST("RECENT_SEARCH_LIST", Gson().toJson(RecentSearchTypes.DEFAULT)),
        DISABLE_SAMSUNG_DIALOG_FOR_SAMSUNG_USERS("DISABLE_SAMSUNG_DIALOG_FOR_SAMSUNG_USERS", "false"),
        DISABLE_B2B_BANNER("DISABLE_B2B_BANNER", "false"),
        IS_EMBEDDED_APK("IS_EMBEDDED_APK", "false");

        fun getKey(): String {
            return key
        }

        fun getDefaultValue(): String {
            return defaultValue
        }
    }
}
