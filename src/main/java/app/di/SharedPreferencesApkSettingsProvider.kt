/*
 * Type token that captures SharedPreferencesApkSettings as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.SharedPreferencesApkSettings

class SharedPreferencesApkSettingsProvider : TypeReference<SharedPreferencesApkSettings>()
