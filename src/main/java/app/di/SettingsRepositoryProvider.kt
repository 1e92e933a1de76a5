/*
 * Type token for app.repository.SettingsRepository; ApkSettingsRepositoryBinding resolves its
 * dependency with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.SettingsRepository

class SettingsRepositoryProvider : TypeReference<SettingsRepository>()
