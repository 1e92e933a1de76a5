package app.di

import app.repositories.SettingsRepository
import v9.E_2

/**
 * Token for app.repositories.SettingsRepository, not the app.meditation.usecases type that
 * SettingsRepositoryBinding builds.
 */
class SettingsRepositoryProvider : E_2<SettingsRepository>()
