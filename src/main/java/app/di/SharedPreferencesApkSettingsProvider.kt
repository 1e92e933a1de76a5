package app.di

import app.subscription.SharedPreferencesApkSettings
import v9.E_2

/**
 * Type token for SharedPreferencesApkSettings. Only the type argument carries meaning here.
 */
class SharedPreferencesApkSettingsProvider : E_2<SharedPreferencesApkSettings>()
