package app.di

import app.subscription.ApkSettingsRepository
import v9.E_2

/**
 * Type token for ApkSettingsRepository from app.subscription. Only the type argument matters.
 */
class ApkSettingsRepositoryProvider : E_2<ApkSettingsRepository>()
