/*
 * Type token that captures ApkSettingsRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.ApkSettingsRepository

class ApkSettingsRepositoryProvider : TypeReference<ApkSettingsRepository>()
